package com.velviria.fengshui.lib_base.core;

/**
 * The base addresses of the app's servers (placeholder hosts, which MMCHostManage forwards to the replacement
 * server): the shared API, the feng-shui API and the order API.
 */
public class UrlParams {
    public static final String apiBaseUrl = "https://api.example";
    public static final String fslpBaseUrl = "https://api.example/fslp";
    public static final String appApiBaseUrl = "https://orders.example";

    public static String getAppApiBaseUrl() {
        return appApiBaseUrl;
    }
}
