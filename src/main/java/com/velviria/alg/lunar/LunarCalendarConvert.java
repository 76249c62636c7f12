package com.velviria.alg.lunar;

import java.util.Calendar;

/**
 * Solar/lunar conversion for the almanac, under the names its callers use. The calendar itself
 * is oms.mmc.numerology.LunarCalendarConvert; lunar months are 1-12, plus 12 for a leap month.
 */
public class LunarCalendarConvert {

    /** The Julian day number of a civil date (month 1-12). */
    public static int julianDay(int year, int month, int day) {
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    public static Lunar solarToLunar(Calendar solar) {
        return new Lunar(oms.mmc.numerology.LunarCalendarConvert.solarToLunar(solar));
    }

    /** The solar day of a lunar date; month + 12 is the leap month. */
    public static Calendar lunarToSolar(int year, int month, int day, int hour) {
        Calendar calendar = oms.mmc.numerology.LunarCalendarConvert.lunarToSolar(year, month, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        return calendar;
    }

    public static Calendar lunarToSolar(int year, int month, int day) {
        return lunarToSolar(year, month, day, 0);
    }

    /** The lunar date of a solar date (month 1-12). */
    public static Lunar solarToLunar(int year, int month, int day) {
        Calendar solar = Calendar.getInstance();
        solar.clear();
        solar.set(year, month - 1, day);
        return solarToLunar(solar);
    }

    /** The leap month of a lunar year, 0 if none. */
    public static int getLeapMonth(int year) {
        return oms.mmc.numerology.LunarCalendarConvert.getLeapMonth(year);
    }

    /** Days in the leap month of a year, 0 if it has none. */
    public static int getLeapMonthDays(int year) {
        return oms.mmc.numerology.LunarCalendarConvert.getLeapMonthDays(year);
    }

    /** Days in a lunar month (29 or 30); month + 12 is the leap month. */
    public static int getMonthDays(int year, int month) {
        return oms.mmc.numerology.LunarCalendarConvert.getMonthDays(year, month);
    }

    /** The moment of a solar term: index 0 = 小寒 … 23 = 冬至 of that solar year. */
    public static Calendar getSolarTerm(int year, int index) {
        return oms.mmc.numerology.Lunar.getSolarTermCalendar(year, index);
    }
}
