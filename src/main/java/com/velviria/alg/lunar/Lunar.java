package com.velviria.alg.lunar;

import com.velviria.huangli.util.AlcLunarDataFactory;

/**
 * A day of the Chinese calendar as the almanac reads it. The conversion itself is done by
 * oms.mmc.numerology (see LunarCalendarConvert); this class carries the values under the names
 * the almanac callers use, with the text helpers they call.
 * Cyclical values are indexes in the sixty cycle (0 = 甲子); lunarMonth is 1-12, plus 12 for a
 * leap month.
 */
public class Lunar {
    static final String[] TIAN_GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    static final String[] DI_ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    static final String[] DIGITS = {"〇", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    static final String[] JIE_QI = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
    /** 纳音, one name for each pair of the sixty cycle. */
    static final String[] NA_YIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土", "白蜡金", "杨柳木",
            "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "沙中金", "山下火", "平地木", "壁上土", "金箔金",
            "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};

    private int solarYear;
    private int lunarYear;
    private int lunarMonth;
    private int lunarDay;
    private int cyclicalYear;
    private int cyclicalMonth;
    private int cyclicalDay;
    private int cyclicalTime;

    Lunar(oms.mmc.numerology.Lunar lunar) {
        solarYear = lunar.getSolarYear();
        lunarYear = lunar.getLunarYear();
        lunarMonth = lunar.getLunarMonth();
        lunarDay = lunar.getLunarDay();
        cyclicalYear = lunar.getCyclicalYear();
        cyclicalMonth = lunar.getCyclicalMonth();
        cyclicalDay = lunar.getCyclicalDay();
        cyclicalTime = lunar.getCyclicalTime();
    }

    /** 0 for 23:00-00:59 (子) up to 11 for 亥; 23:00 and later gives 12, the late 子 hour. */
    public static int getLunarTime(int hour) {
        return (hour + 1) / 2;
    }

    public static int getTianGanIndex(int cyclical) {
        return cyclical % 10;
    }

    public static int getDiZhiIndex(int cyclical) {
        return cyclical % 12;
    }

    public static String getTianGanString(int index) {
        return TIAN_GAN[index % 10];
    }

    public static String getTianGanString(int index, AlcLunarDataFactory factory) {
        return factory.getTianGan()[index % 10];
    }

    public static String getDiZhiString(int index) {
        return DI_ZHI[index % 12];
    }

    public static String getDiZhiString(int index, AlcLunarDataFactory factory) {
        return factory.getDiZhi()[index % 12];
    }

    public static String getAnimal(int index) {
        return ANIMALS[index % 12];
    }

    public static String getAnimal(int index, AlcLunarDataFactory factory) {
        return factory.getAnimals()[index % 12];
    }

    /** The zodiac index (0 = 鼠) of a year. */
    public static int getAnimalIndex(int year) {
        return ((year - 4) % 12 + 12) % 12;
    }

    public static String getCyclicalString(int cyclical) {
        return getTianGanString(cyclical) + getDiZhiString(cyclical);
    }

    public static String getCyclicalString(int cyclical, AlcLunarDataFactory factory) {
        return getTianGanString(cyclical, factory) + getDiZhiString(cyclical, factory);
    }

    static String dayName(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        return DAY_TENS[day / 10] + (day % 10 == 0 ? "十" : DIGITS[day % 10]);
    }

    public static String getLunarDayString(int day, AlcLunarDataFactory factory) {
        return factory.getLunarDays()[day - 1];
    }

    public static String getLunarMonthString(int month, AlcLunarDataFactory factory) {
        return month > 12 ? factory.getLeapMonths()[month - 13] : factory.getLunarMonths()[month - 1];
    }

    public static String getLunarDateString(Lunar lunar) {
        int month = lunar.lunarMonth;
        return (month > 12 ? "闰" + MONTHS[month - 13] : MONTHS[month - 1]) + dayName(lunar.lunarDay);
    }

    /** The lunar year's stem and branch, e.g. 丙午 for 2026. */
    public static String getLunarYearString(int year) {
        return getCyclicalString(((year - 4) % 60 + 60) % 60);
    }

    public static String getLunarYearString(Lunar lunar) {
        return getLunarYearString(lunar.lunarYear);
    }

    public static String getNaYingWuXingFromCyclica(int cyclical, AlcLunarDataFactory factory) {
        return factory.getNaYin()[cyclical / 2];
    }

    /** index 0 = 小寒, 1 = 大寒, 2 = 立春 … 23 = 冬至. */
    public static String getJieQiString(int index, AlcLunarDataFactory factory) {
        return factory.getJieQi()[index];
    }

    public int getSolarYear() {
        return solarYear;
    }

    public int getLunarYear() {
        return lunarYear;
    }

    public int getLunarMonth() {
        return lunarMonth;
    }

    public int getLunarDay() {
        return lunarDay;
    }

    public int getCyclicalYear() {
        return cyclicalYear;
    }

    public int getCyclicalMonth() {
        return cyclicalMonth;
    }

    public int getCyclicalDay() {
        return cyclicalDay;
    }

    public int getCyclicalTime() {
        return cyclicalTime;
    }

    /** The zodiac of the lunar year, 0 = 鼠. */
    public int getAnimal() {
        return getAnimalIndex(lunarYear);
    }
}
