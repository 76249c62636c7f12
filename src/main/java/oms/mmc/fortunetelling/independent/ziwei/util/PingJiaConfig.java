/*
 * Keeps the app's rating-prompt and first-visit flags in the default SharedPreferences, with each
 * accessor reading or writing one fixed key. The market flow works in three steps. markGoMarket
 * stores the go-market flag and a start timestamp, and saveEndTime later stores an end timestamp.
 * isOverTenSeconds then compares the two and, when at least 10 seconds passed, records the rating
 * as given through setHaoPing. Setters using apply() queue the disk write, while those using
 * commit() write synchronously; both update the in-memory values that later getters see at once.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class PingJiaConfig {

    /**
     * Every accessor in this class goes through here, so all keys share the app's default
     * preferences file with the other helpers that use PreferenceManager.
     */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setNormalHaoPing(Context context) {
        getPreferences(context).edit().putBoolean("key_normal_haoping", true).apply();
    }

    public static boolean isNormalHaoPing(Context context) {
        // An unset key reads as true here, so this returns true even before setNormalHaoPing has
        // been called.
        return getPreferences(context).getBoolean("key_normal_haoping", true);
    }

    /**
     * 是否是第一次进入婚姻分析
     *
     * @param context context
     */
    public static void setHunYinEntered(Context context) {
        getPreferences(context).edit().putBoolean("first_enter_hunyin", false).apply();
    }

    public static boolean isFirstEnterNormal(Context context) {
        // Returns true until setNormalEntered writes false; nothing in this class sets it back to
        // true.
        return getPreferences(context).getBoolean("first_enter_normal", true);
    }

    public static void setNormalEntered(Context context) {
        getPreferences(context).edit().putBoolean("first_enter_normal", false).apply();
    }

    public static void setSelf(Context context, boolean show) {
        getPreferences(context).edit().putBoolean("key_self", show).commit();
    }

    /**
     * 开始时间
     *
     * @param context context
     */
    public static void saveStartTime(Context context) {
        SharedPreferences preferences = getPreferences(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The stored value is epoch milliseconds, which isOverTenSeconds subtracts from the end
        // value.
        preferences.edit().putLong("key_start", System.currentTimeMillis()).commit();
    }

    /**
     * 结束时间
     *
     * @param context context
     */
    public static void saveEndTime(Context context) {
        SharedPreferences preferences = getPreferences(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        preferences.edit().putLong("key_end", System.currentTimeMillis()).commit();

    }

    /**
     * @param context             context
     * @param isHunYinRealReddotOk 是否已经真实点进去过
     */
    public static void setLooked(Context context, boolean isHunYinRealReddotOk) {
        getPreferences(context).edit().putBoolean("is_looked", isHunYinRealReddotOk).commit();
    }

    /**
     * 设置是否已经好评
     *
     * @param context context
     */
    public static void setHaoPing(Context context, boolean show) {
        getPreferences(context).edit().putBoolean("key_hunying_haoping", show).commit();
    }

    public static boolean isShowOne(Context context) {
        return getPreferences(context).getBoolean("key_show_one", false);
    }

    /**
     * 标记已跳转到市场并记录开始时间
     *
     * @param context context
     */
    public static void markGoMarket(Activity context) {
        setGoMarket(context, true);
        // The flag is written first, then the start time; isOverTenSeconds later measures from
        // this start.
        saveStartTime(context);
    }

    /**
     * 是否跳转到了市场
     */
    public static boolean isGoMarket(Context context) {
        return getPreferences(context).getBoolean("key_go_markeying", false);
    }

    /**
     * 是否跳转到了市场
     */
    public static void setGoMarket(Context context, boolean goMarkeying) {
        getPreferences(context).edit().putBoolean("key_go_markeying", goMarkeying).commit();
    }

    /**
     * 是否超时10s
     */
    public static boolean isOverTenSeconds(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // A missing key reads as the current time. If the end was never saved, the gap runs up to
        // this call; if neither was saved, the gap is about zero.
        long st = preferences.getLong("key_start", System.currentTimeMillis());
        long et = preferences.getLong("key_end", System.currentTimeMillis());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(st);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(et);
        // Example: start 5,000 ms and end 17,000 ms give 12,000, which passes. An end of 9,000
        // gives 4,000 and returns false. An end older than the start gives a negative gap and also
        // false.
        long deltaT = et - st;
        if (deltaT >= 10000) {
            // Side effect: passing the check marks the rating as given, so isHaoPing returns true
            // afterwards.
            setHaoPing(context, true);
            return true;
        }
        return false;
    }

    /**
     * 是否已经好评
     */
    public static boolean isHaoPing(Context context) {
        // Same key that setHaoPing writes; an unset key reads as false.
        return getPreferences(context).getBoolean("key_hunying_haoping", false);
    }

    /** The rating prompt was put off ("remind later"); it lasts until clearRemindLater. */
    public static boolean isRemindLater(Context context) {
        return getPreferences(context).getBoolean("key_remind_later", false);
    }

    public static void clearRemindLater(Context context) {
        // Writes false rather than removing the key, so isRemindLater reads false either way.
        getPreferences(context).edit().putBoolean("key_remind_later", false).apply();
    }

    /** The rating prompt was refused for good. */
    public static boolean isRefused(Context context) {
        return getPreferences(context).getBoolean("key_refused", false);
    }
}
