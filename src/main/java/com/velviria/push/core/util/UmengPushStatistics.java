package com.velviria.push.core.util;

import android.content.Context;

import oms.mmc.tools.Umeng;

/**
 * Counts push arrivals and notification taps as Umeng events; the label tells whether the message
 * came through a phone vendor's system channel or through the app's own channel.
 */
public class UmengPushStatistics {

    private UmengPushStatistics() {
    }

    public static void onMessageArrive(Context context, boolean fromSystemChannel) {
        Umeng.trackEventWithLabel(context, "push_statistics_arrive", fromSystemChannel ? "system" : "app");
    }

    public static void onNotificationClick(Context context, boolean fromSystemChannel) {
        Umeng.trackEventWithLabel(context, "push_statistics_click", fromSystemChannel ? "system" : "app");
    }
}
