package com.velviria.fengshui.pass.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date texts of the house owner screens and the ad schedule.
 */
public class FslpDateUtil {

    /** The date and time in the device's own format. */
    public static String formatTime(Context context, long millis) {
        return DateFormat.getDateFormat(context).format(millis) + " " + DateFormat.getTimeFormat(context).format(millis);
    }

    /** The date in the device's own format. */
    public static String formatDate(Context context, long millis) {
        return DateFormat.getDateFormat(context).format(millis);
    }

    /** "yyyy-MM-dd HH:mm" of a date whose month is 0-based (Calendar.MONTH). */
    public static String formatDate(int year, int month, int date, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, date, hour, minute, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(c.getTime());
    }

    /** Millis of "yyyy-MM-dd HH:mm:ss" (or of its date alone); 0 if it is neither. */
    public static long parseToMillis(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        return 0;
    }
}
