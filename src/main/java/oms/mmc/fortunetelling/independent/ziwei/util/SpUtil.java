/*
 * Thin wrappers over the default SharedPreferences for boolean and int values, each writing
 * synchronously with commit(). Unset keys read as false and 0, so a caller cannot tell a stored
 * default from a missing key.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class SpUtil {
    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String string) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(string, 0);
    }

    public static void putInt(Context context, String string, int iCount) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(string, iCount).commit();
    }

}
