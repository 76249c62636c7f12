/*
 * Device and channel helpers for building orders. Channel codes carry an optional suffix kept in a
 * shared static field, and a connectivity check reports whether an active network exists.
 */
package oms.mmc.pay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import oms.mmc.tools.Umeng;
import oms.mmc.util.DeviceIDUtil;

public class MMCPayUtil {

    /**
     * Empty by default, so getChannelCode returns the bare Umeng channel until setSuffix runs.
     */
    public static String channelSuffix = "";

    /**
     * 获取渠道号，并加上设置的后缀
     * 
     * @param context
     * @return
     */
    public static String getChannelCode(Context context) {
        return Umeng.getUmengChannel(context) + channelSuffix;
    }

    public static String getDeviceId(Context context) {
        return DeviceIDUtil.getDeviceId(context);
    }

    /**
     * 设置渠道号的后缀
     * @param suffix
     */
    public static void setSuffix(String suffix) {
        // This replaces any earlier suffix rather than appending to it; setSuffix("abc") turns
        // channel "xx" into "xx_abc".
        channelSuffix = "_" + suffix;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }
        NetworkInfo info = mgr.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

}
