/*
 * Compares and counts calendar dates in the default zone by turning each date into a day number,
 * so the time of day never affects the result.
 */
package com.velviria.huangli.util;

import java.util.Calendar;

public class TimeUtils {

    /**
     * Copies the local year, month and day into a cleared UTC calendar, so the millis are an exact
     * midnight multiple of 86400000 with no zone or DST offset; 2 January 1970 gives 1.
     */
    private static long dayNumber(Calendar calendar) {
        Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / 86400000L;
    }

    /** Days from today to the day of millis, counted by date (1 for tomorrow). */
    public static long getDayOffset(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        return daysBetween(Calendar.getInstance(), day);
    }

    public static boolean isToday(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        return dayNumber(day) == dayNumber(Calendar.getInstance());
    }

    /** Whole days from start to end, counted by date. */
    public static long daysBetween(Calendar start, Calendar end) {
        return dayNumber(end) - dayNumber(start);
    }

    public static String formatTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String toTwoDigits(int value) {
        return formatTwoDigits(value);
    }
}
