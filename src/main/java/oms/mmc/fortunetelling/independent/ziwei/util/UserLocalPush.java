/*
 * Stores push-related timestamps and flags in the default SharedPreferences. recordPushTime and
 * getLastPushTime share the PUSHTIME key. The other methods take any key, and saveTimestamp writes
 * the epoch milliseconds that getDaysSince later compares with today.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class UserLocalPush {
    static String pushTimeKey = "PUSHTIME";

    public static long getLastPushTime(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 means no push time was ever recorded.
        return sp.getLong(pushTimeKey, -1);
    }

    public static int getDaysSince(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as now, giving 0 days.
        long date = sp.getLong(key, System.currentTimeMillis());
        Calendar date1 = Calendar.getInstance();
        date1.setTimeInMillis(date);
        int yearNow = date1.get(Calendar.YEAR);
        int monthNow = date1.get(Calendar.MONTH);
        int dayNow = date1.get(Calendar.DAY_OF_MONTH);

        Calendar date2 = Calendar.getInstance();
        int yearThen = date2.get(Calendar.YEAR);
        int monthThen = date2.get(Calendar.MONTH);
        int dayThen = date2.get(Calendar.DAY_OF_MONTH);

        // The *Now fields hold the stored time and the *Then fields the current clock. Days are
        // counted only within the same calendar month: stored on the 3rd and checked on the 10th
        // gives 7, while any different month or year gives 0.
        if (yearNow == yearThen && monthNow == monthThen) {
            return dayThen - dayNow;
        }
        return 0;
    }

    public static boolean getBooleanFlag(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(key, false);
    }

    public static void saveTimestamp(Context context, String key, long content) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, content).commit();

    }

    public static void setFlag(Context context, String key) {
        // Only ever writes true; this class has no way to clear the flag.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, true).commit();
    }

    public static void recordPushTime(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(pushTimeKey, System.currentTimeMillis()).commit();
    }
}
