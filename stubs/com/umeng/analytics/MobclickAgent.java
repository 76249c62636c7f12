// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), a host service that is not
// rebuilt: calls are recorded in memory and nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode {AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL}

    /** Recorded calls, one line each: "event id [label|params]", "page start name", ... */
    public static final List<String> recorded = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId) {
        recorded.add("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        recorded.add("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        recorded.add("event " + eventId + " " + params);
    }

    public static void onPageStart(String page) {
        recorded.add("page start " + page);
    }

    public static void onPageEnd(String page) {
        recorded.add("page end " + page);
    }

    public static void onResume(Context context) {
        recorded.add("resume");
    }

    public static void onPause(Context context) {
        recorded.add("pause");
    }

    public static void onKillProcess(Context context) {
        recorded.add("kill process");
    }

    public static void reportError(Context context, String error) {
        recorded.add("error " + error);
    }

    public static void reportError(Context context, Throwable error) {
        recorded.add("error " + error);
    }

    public static void setPageCollectionMode(PageMode mode) {
        recorded.add("page mode " + mode);
    }
}
