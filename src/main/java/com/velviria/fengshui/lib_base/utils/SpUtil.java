/*
 * Boolean and long accessors on the app's default SharedPreferences. Getters fall back to false
 * and 0 for absent keys, and setters write with commit, which blocks the calling thread until the
 * value is written.
 */
package com.velviria.fengshui.lib_base.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class SpUtil {
    public static boolean getBooleanPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static long getLongPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
    }

    public static void putBooleanPref(Context context, String key, boolean b) {

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, b).commit();
    }

    public static void putLongPref(Context context, String key, long value) {

        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }
}
