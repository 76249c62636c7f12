/*
 * Logs an analytics event and forwards it to the Umeng wrapper. An id containing a full-width
 * colon is cut to the text after the first colon, up to any next one, e.g. 首页：点击 sends 点击.
 */
package com.talvavan.mingdeng.util;

import android.content.Context;

import oms.mmc.tools.Umeng;
import oms.mmc.util.L;

public class UmengUtils {

    public static final class UKey {

    }

    public static void recordEvent(Context context, String eventId) {
        if (eventId.contains("：")) {
            eventId = eventId.split("：", -1)[1];
        }

        L.d("日志", "统计:" + eventId);

        // 友盟统计
        Umeng.trackEvent(context, eventId);
    }

    public static void recordEventWithValue(Context context, String eventId, String value) {
        // A null or empty id is dropped before logging.
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        if (eventId.contains("：")) {
            eventId = eventId.split("：", -1)[1];
        }

        L.d("日志", "统计:" + eventId);

        // 友盟统计
        Umeng.trackEventWithLabel(context, eventId, value);
    }

}
