package com.velviria.fengshui.pass;

/** The web pages the app opens in its browser (placeholder hosts, forwarded by MMCHostManage). */
public class UrlConstants {
    /** The overseas "测算" collection page of the calculation tab. */
    public static final String collectHaiWaiUrl = "https://web.example/fengshui/collect";
    /** The masters' page. */
    public static final String ljmsUrl = "https://web.example/fengshui/masters";
    /** The online consultation page. */
    public static final String touchUrl = "https://web.example/fengshui/consult";
}
