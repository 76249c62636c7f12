/*
 * Decides whether a red dot may be shown by comparing today's date string with the date of the
 * last recorded click. canShowRedDot and onRedDotClicked are the fixed-key pair. canShow and
 * saveClicked take the keys as arguments, so other dots can store their own date and click flag.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 实际点击红点是否可以继续显示
 */
public class ShowRedDotsUtil {

    public static boolean canShowRedDot(Context context) {
        return canShow(context, REAL_TIME, REAL_RED_CLICK_TIME);
    }

    /**
     * true 为可以显示
     */

    public static boolean canShow(Context context, String key, String realClickKey) {
        //当前格式化的时间
        Date date = new Date();
        // The day string uses the device's default time zone, so the day boundary follows local
        // midnight.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        //当前格式化时间
        String currentTime = dateFormat.format(date);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String lastTime = defaultSharedPreferences.getString(key, "");
        // No click ever recorded for this key means the dot shows.
        if (TextUtils.isEmpty(lastTime)) {
            return true;
        } else {
            boolean isOk = defaultSharedPreferences.getBoolean(realClickKey, false);
            // Hidden only when the stored day equals today and the click flag is set. Example:
            // after a click, later calls on the same day compare equal and return false; on the
            // next day the strings differ and the dot shows again.
            return !currentTime.equals(lastTime) || !isOk;
        }
    }


    public static void onRedDotClicked(Context context) {
        saveClicked(context, REAL_TIME, REAL_RED_CLICK_TIME);
    }

    /**
     * 点击之后设置时间
     */
    public static void saveClicked(Context context, String key, String realClickKey) {
        //当前格式化的时间
        Date date = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        //当前格式化时间
        String currentTime = dateFormat.format(date);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putString(key, currentTime);
        // The flag is always set to true here and never cleared in this class, so after the first
        // click only the date decides.
        edit.putBoolean(realClickKey, true);
        edit.commit();
    }

    public static final String REAL_RED_CLICK_TIME = "show_dot_is_click";
    public static final String REAL_TIME = "show_dot_time";
}
