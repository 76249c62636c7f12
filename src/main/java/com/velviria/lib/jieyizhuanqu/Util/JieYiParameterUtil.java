/*
 * Supplies device and locale values: the device id through DeviceIDUtil with the configured
 * context, the model and OS release from Build, and a cached region flag.
 */
package com.velviria.lib.jieyizhuanqu.Util;

import android.content.Context;
import android.os.Build;

import com.velviria.lib.jieyizhuanqu.model.JieYiConfigure;

import oms.mmc.util.DeviceIDUtil;

public class JieYiParameterUtil {

    /**
     * -1 means not yet computed; after the first call it holds 0 or 1.
     */
    private static int cachedRegion = -1;

    public static String getDeviceId() {
        return DeviceIDUtil.getDeviceId(JieYiConfigure.getInstance().getContext());
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getRegionFlag(Context context) {
        if(cachedRegion == -1) {
            // Computed from the first caller's locale: country TW gives 1, any other country gives
            // 0; later locale changes are not picked up.
            cachedRegion = context.getResources().getConfiguration().locale.getCountry().equals("TW") ? 1 : 0;
        }
        return cachedRegion;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
