/*
 * Starts the app-rating flow. It first records in the default preferences that the market was
 * opened and when, then opens the store rating page through MMCUtil.
 */
package oms.mmc.fu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import oms.mmc.util.MMCUtil;

/**
 * 好评的工具类
 *
 */
public class PingJiaConfig {

    /**
     * 获得默认的SharedPreferences
     *
     */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 启动评价和市场
     */
    public static void start(Context context) {
        // Both flags are written with commit, so they are on disk before rateApp leaves the app.
        setMarkeyingEnabled(context, true);
        saveStartTime(context);
        MMCUtil.rateApp(context);
    }

    /**
     * 设置是否要开启要市场
     */
    public static void setMarkeyingEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean("key_go_markeying", enabled).commit();
    }

    public static void saveStartTime(Context context) {
        SharedPreferences preferences = getPreferences(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Stores the current time in epoch milliseconds under "key_start".
        preferences.edit().putLong("key_start", System.currentTimeMillis()).commit();
    }
}
