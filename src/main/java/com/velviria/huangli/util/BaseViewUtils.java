/*
 * Adds an analytics helper that forwards an event id, optionally with one label, to MobclickAgent.
 */
package com.velviria.huangli.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.util.ViewUtils;

public class BaseViewUtils extends ViewUtils {

    /**
     * 用友盟的方式 跟踪参数
     */
    @SuppressWarnings("deprecation")
    public static void trackEvent(Context context, String... params) {
        // Only one or two arguments send anything; an empty or longer array is silently ignored.
        if (params.length == 1) {
            MobclickAgent.onEvent(context, params[0]);
            String key = params[0];
        }
        if (params.length == 2) {
            String key = params[0];
            MobclickAgent.onEvent(context, params[0], params[1]);
        }
    }
}
