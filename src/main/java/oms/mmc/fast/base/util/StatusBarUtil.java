/*
 * Returns the status bar height by delegating to Android14Helper. The private constructor prevents
 * instantiation.
 */
package oms.mmc.fast.base.util;

import android.content.Context;

import oms.mmc.util.Android14Helper;

public class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        return Android14Helper.getStatusBarHeight(context);
    }

}
