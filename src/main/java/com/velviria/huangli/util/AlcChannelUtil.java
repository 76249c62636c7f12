/*
 * Reads the alc_channel value from the app's manifest meta-data and checks it against fixed
 * channel names. Each public check reads the meta-data again, and nothing is cached.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 类描述:
 * <p>
 * 渠道工具类，从应用 meta-data 的 alc_channel 读取渠道标识
 *
 *
 */
public class AlcChannelUtil {

    /**
     * 获取渠道信息
     * @param context
     * @return
     */
    private static String getChannelName(Context context) {
        // The result is null when the context or its package manager is null, or when the lookup
        // throws; a missing meta-data bundle makes the getString call fail, and the inner catch
        // prints that and returns null.
        String channelName = null;
        try {
            PackageManager packageManager = null;
            ApplicationInfo applicationInfo = null;
            try {
                if (context == null || context.getPackageManager() == null) {
                    return channelName;
                }
                packageManager = context.getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                channelName = applicationInfo.metaData.getString("alc_channel");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelName;
    }


    /**
     * Returns channelTag only on an exact match with the app's channel and null otherwise; a null
     * channel simply fails equals.
     */
    private static String matchChannel(Context context, String channelTag) {
        String channelName = getChannelName(context);
        String tag = null;
        if (channelTag.equals(channelName)) {
            tag = channelTag;
        }
        return tag;
    }

    private static boolean isAnyNotEmpty(String... channels) {
        if (channels == null) {
            return false;
        }
        for (String channel : channels) {
            if (!TextUtils.isEmpty(channel)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuaweiOrVivo(Context context) {
        String channelName = getChannelName(context);
        // True only for the exact names huawei, huawei2 or vivo; any other case or spelling does
        // not match.
        return !TextUtils.isEmpty(channelName) && ("huawei".equals(channelName) || "huawei2".equals(channelName) || "vivo".equals(channelName));
    }

    public static boolean isOppo(Context context) {
        // True only when the channel is exactly oppo, because matchChannel returns null for
        // anything else.
        return isAnyNotEmpty(matchChannel(context, "oppo"));
    }


}
