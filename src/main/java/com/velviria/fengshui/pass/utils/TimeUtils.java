/*
 * Checks whether a millisecond timestamp falls on today's date and formats timestamps, using the
 * default time zone and locale.
 */
package com.velviria.fengshui.pass.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * <p>
 *     时间格式化
 * </p>
 */

public class TimeUtils {

    public static boolean isMillisToday(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return isCalendarToday(calendar);
    }

    public static boolean isCalendarToday(Calendar calendar){
        return isSameDay(calendar,Calendar.getInstance());
    }

    public static boolean isSameDay(Calendar calendar1,Calendar calendar2){
        // Only year, month and day-of-month are compared, so any two times on the same calendar
        // date match.
        return calendar1.get(Calendar.YEAR)==calendar2.get(Calendar.YEAR) &&
            calendar1.get(Calendar.MONTH)==calendar2.get(Calendar.MONTH) &&
            calendar1.get(Calendar.DAY_OF_MONTH)==calendar2.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatTime(long time,String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // DateFormat.format(Object) accepts a Number as epoch millis, so the long is boxed and
        // formatted directly.
        return format.format(time);
    }
}
