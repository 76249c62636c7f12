/*
 * Converts between solar dates and the lunar table by counting days. dayNumber turns a solar date
 * into a running day count, while the lunar side walks LUNAR_INFO year by year and month by month
 * from lunar 1900-01-01 (BASE_DAY), placing a leap month right after its plain month. solarToLunar
 * and its aliases go through convertSolarToLunar, which hands the lunar date it finds to Lunar.set
 * for the pillars. lunarToSolar adds up the same lengths and returns through fromDayNumber.
 */
package oms.mmc.numerology;

import android.content.Context;

import java.util.Calendar;

import oms.mmc.R;

/**
 * Chinese lunar calendar for 1900-2100: solar to lunar and back. A leap month is written as
 * month + 12.
 */
public class LunarCalendarConvert {

    /**
     * Lunar year data 1900-2100: bits 4-15 the lengths of months 1-12 (1 = 30 days, month 1 in
     * bit 15), bits 0-3 the leap month (0 = none), bit 16 the length of the leap month.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;
    /** Day number of 1900-01-31, lunar 1900-01-01. */
    private static final long BASE_DAY = dayNumber(1900, 1, 31);

    private static int info(int year) {
        // Years outside 1900-2100 are clamped, so they borrow the data of the nearest end year
        // instead of throwing.
        return LUNAR_INFO[Math.max(MIN_YEAR, Math.min(MAX_YEAR, year)) - MIN_YEAR];
    }

    /** Leap month of a lunar year, 0 when there is none. */
    public static int getLeapMonth(int year) {
        return info(year) & 0xf;
    }

    public static int getLeapMonthDays(int year) {
        return getLeapMonth(year) == 0 ? 0 : ((info(year) & 0x10000) != 0 ? 30 : 29);
    }

    /** Days of a lunar month; month + 12 is the leap month. */
    public static int getMonthDays(int year, int month) {
        if (month > 12) {
            return getLeapMonthDays(year);
        }
        month = Math.max(1, month);
        // 0x10000 >> month picks bit 15 for month 1 down to bit 4 for month 12; months below 1
        // read month 1.
        return (info(year) & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    public static int getYearDays(int year) {
        int sum = 0;
        for (int m = 1; m <= 12; m++) {
            sum += getMonthDays(year, m);
        }
        return sum + getLeapMonthDays(year);
    }

    /** Days since 0000-03-01 of a proleptic Gregorian date (month 1 to 12). */
    static long dayNumber(int y, int m, int d) {
        // Counting years from March puts the leap day last, so the month offset (153 * (m - 3) +
        // 2) / 5 is the same every year: March gives 0, April 31 and February (m = 14) 337.
        // Example: 2000-03-01 gives 730000 + 500 - 20 + 5 = 730485.
        if (m <= 2) {
            y--;
            m += 12;
        }
        return 365L * y + Math.floorDiv(y, 4) - Math.floorDiv(y, 100) + Math.floorDiv(y, 400) + (153 * (m - 3) + 2) / 5 + d - 1;
    }

    static long dayNumber(Calendar c) {
        return dayNumber(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static Lunar solarToLunar(Calendar calendar) {
        return convertSolarToLunar(calendar, false);
    }

    public static Lunar solarToLunar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        return solarToLunar(c);
    }

    /** With nextDayAt23, 23:00 and later counts as the next day (lunar date and day pillar). */
    public static Lunar convertSolarToLunar(Calendar calendar, boolean nextDayAt23) {
        Calendar solar = (Calendar) calendar.clone();
        // offset 0 is lunar 1900-01-01.
        long offset = dayNumber(solar) - BASE_DAY;
        if (nextDayAt23 && solar.get(Calendar.HOUR_OF_DAY) == 23) {
            offset++;
        }
        int year = MIN_YEAR;
        int days;
        // Whole lunar years are taken off while the remainder is at least a year long. At MAX_YEAR
        // the loop stops, so any excess is left for the month walk.
        while (year < MAX_YEAR && offset >= (days = getYearDays(year))) {
            offset -= days;
            year++;
        }
        int leap = getLeapMonth(year);
        int month = 12;
        // A leap month is checked right after its plain month. With leap month 4, days past months
        // 1 to 4 land in leap month 16 before month 5.
        for (int m = 1; m <= 12; m++) {
            int len = getMonthDays(year, m);
            if (offset < len) {
                month = m;
                break;
            }
            offset -= len;
            if (m == leap) {
                if (offset < getLeapMonthDays(year)) {
                    month = m + 12;
                    break;
                }
                offset -= getLeapMonthDays(year);
            }
        }
        Lunar lunar = new Lunar();
        // offset is now the zero-based day within the month. The hour index still comes from the
        // clock hour when nextDayAt23 moved the date.
        lunar.set(solar, year, month, (int) offset + 1, Lunar.getLunarTime(solar.get(Calendar.HOUR_OF_DAY)), nextDayAt23);
        return lunar;
    }

    /**
     * Lunar date to solar (at 00:00). A leap month is month + 12; a month of 0 or less counts as
     * the first month, and a leap month that the year lacks as the plain month.
     */
    public static Calendar lunarToSolar(int year, int month, int day) {
        year = Math.max(MIN_YEAR, Math.min(MAX_YEAR, year));
        // A leap month counts only when it matches the year's leap month; otherwise month - 12 is
        // treated as the plain month.
        boolean isLeap = month > 12 && month - 12 == getLeapMonth(year);
        int target = month > 12 ? month - 12 : Math.max(1, month);
        long offset = 0;
        for (int y = MIN_YEAR; y < year; y++) {
            offset += getYearDays(y);
        }
        int leap = getLeapMonth(year);
        // Adds every month before the target, plus the leap month when it comes before the target.
        // For a leap target, the plain month of the same number is added on top.
        for (int m = 1; m < target; m++) {
            offset += getMonthDays(year, m);
            if (m == leap) {
                offset += getLeapMonthDays(year);
            }
        }
        if (isLeap) {
            offset += getMonthDays(year, target);
        }
        // Day 1 of lunar 1900-01-01 gives BASE_DAY itself.
        long dn = BASE_DAY + offset + day - 1;
        return fromDayNumber(dn);
    }

    static Calendar fromDayNumber(long dn) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(1900, 0, 1, 0, 0, 0);
        // Calendar.add rolls across months and years, so a single add of the day difference lands
        // on the right date, at 00:00 in the default zone.
        c.add(Calendar.DAY_OF_MONTH, (int) (dn - dayNumber(1900, 1, 1)));
        return c;
    }

    /** Whole days from c1 to c2, counted by date. */
    public static long daysBetween(Calendar c1, Calendar c2) {
        // Uses only the date fields, so 23:59 to 00:01 of the next day counts as 1, and
        // daylight-saving shifts do not change the count.
        return dayNumber(c2) - dayNumber(c1);
    }

    /**
     * Changes the calendar passed in; toDateOnly below works on a copy instead.
     */
    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static Calendar toDateOnly(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        clearTime(c);
        return c;
    }

    /** A lunar whose date lies outside the table is moved to its nearest end. */
    public static Lunar normalizeLunar(Lunar lunar) {
        Calendar solar = lunar.getSolarCalendar();
        long dn = dayNumber(solar);
        long min = BASE_DAY;
        long max = dayNumber(MAX_YEAR, 12, 31);
        if (dn >= min && dn <= max) {
            return lunar;
        }
        // Only hour and minute are carried over to the clamped date; seconds and milliseconds
        // start at zero.
        Calendar c = fromDayNumber(Math.max(min, Math.min(max, dn)));
        c.set(Calendar.HOUR_OF_DAY, solar.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, solar.get(Calendar.MINUTE));
        return solarToLunar(c);
    }

    /** Lunar date of a solar calendar, with the hour name or, for an unknown hour, that text. */
    public static String getLunarDateString(Context context, Calendar calendar, boolean unknownHour) {
        Lunar lunar = solarToLunar(calendar);
        return Lunar.getLunarDateString(context, lunar) + hourText(context, calendar, unknownHour);
    }

    public static String getSolarDateString(Context context, Calendar calendar, boolean unknownHour) {
        String date = oms.mmc.util.DateUtil.formatCalendarDate(context, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        return date + hourText(context, calendar, unknownHour);
    }

    private static String hourText(Context context, Calendar calendar, boolean unknownHour) {
        // zaowan is off here, so both 23:00 and 00:00 are shown as 子.
        return unknownHour ? context.getString(R.string.oms_mmc_minute_not_sure)
                : Lunar.getLunarTimeStringZaowan(context, calendar.get(Calendar.HOUR_OF_DAY), false);
    }

    public static Lunar toLunar(Calendar calendar) {
        return solarToLunar(calendar);
    }

    public static Lunar calendarToLunar(Calendar calendar) {
        return solarToLunar(calendar);
    }

    public static Calendar toCalendar(int lunarYear, int lunarMonth, int lunarDay) {
        return lunarToSolar(lunarYear, lunarMonth, lunarDay);
    }
}
