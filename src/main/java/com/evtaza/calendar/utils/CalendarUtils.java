package com.evtaza.calendar.utils;

import java.util.Calendar;
import java.util.HashMap;

import oms.mmc.numerology.LunarCalendarConvert;

/** Festival names by day ("N" + solar MMDD, "L" + lunar MMDD, "H" + lunar MMDD of a holiday) and lunar-to-solar dates. */
public class CalendarUtils {
    private static HashMap<String, String> festivalMap;

    public static synchronized HashMap<String, String> getFestivalMap() {
        if (festivalMap == null) {
            festivalMap = new HashMap<>();
            String[][] rows = {{"N0101", "元旦"}, {"N0214", "情人节"}, {"N0308", "妇女节"}, {"N0312", "植树节"}, {"N0501", "劳动节"},
                    {"N0504", "青年节"}, {"N0601", "儿童节"}, {"N1001", "国庆节"}, {"N1225", "圣诞节"},
                    {"L0101", "春节"}, {"L0115", "元宵节"}, {"L0505", "端午节"}, {"L0707", "七夕"}, {"L0715", "中元节"},
                    {"L0815", "中秋节"}, {"L0909", "重阳节"}, {"L1208", "腊八节"},
                    {"H0101", "春节"}, {"H0505", "端午节"}, {"H0815", "中秋节"}};
            for (String[] row : rows) {
                festivalMap.put(row[0], row[1]);
            }
        }
        return festivalMap;
    }

    /** The solar date of a lunar date (month + 12 for a leap month), as yyyyMMdd. */
    public static int getLunarDate(int year, int month, int day) {
        Calendar solar = LunarCalendarConvert.lunarToSolar(year, month, day);
        return solar.get(Calendar.YEAR) * 10000 + (solar.get(Calendar.MONTH) + 1) * 100 + solar.get(Calendar.DAY_OF_MONTH);
    }
}
