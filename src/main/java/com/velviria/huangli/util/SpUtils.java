/*
 * Tracks one-time flags in a private file named by SP_INIT.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static final String SP_INIT = "alc_init_first";

    public static SharedPreferences getPreferences(Context context, String SP_NAME) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFirstLaunch(Context context, String key) {
        return checkAndMarkFirst(context, key, true);
    }

    /**
     * Returns the stored value, or def if the key is unset. When that value equals def, the
     * opposite is stored, so with def true the first call returns true and later calls return
     * false.
     */
    public static boolean checkAndMarkFirst(Context context, String key, boolean def) {
        SharedPreferences sp = context.getSharedPreferences(SP_INIT, Context.MODE_PRIVATE);
        boolean result = sp.getBoolean(key, def);
        boolean first = result == def;
        if (first) {
            sp.edit().putBoolean(key, !result).commit();
        }
        return result;
    }
}
