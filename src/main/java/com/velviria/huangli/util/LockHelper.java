/*
 * Reads the boolean stored under "k_l_s" in the "lock" preferences, true when never written.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LockHelper {

    private static SharedPreferences getPreferences(Context context) {
        return SpUtils.getPreferences(context, "lock");
    }

    public static boolean isLockEnabled(Context context) {
        return getPreferences(context).getBoolean("k_l_s", true);
    }

}
