/*
 * Writes one boolean to the app's default SharedPreferences with commit(), so the write finishes
 * before the method returns.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SpUtil {
    public static void setBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        preference.edit().putBoolean(key, value).commit();
    }
}
