/*
 * Holds global static switches and the service base URL, which setSandboxEnabled moves between two
 * hosts.
 */
package com.velviria.huangli.contants;

public class Config {

    public static boolean isEnabled = true;

    private static String baseUrl = "https://api.service.example";

    /**
     * Keeps the flag and baseUrl in step; writing sandboxEnabled directly leaves baseUrl
     * unchanged.
     */
    public static void setSandboxEnabled(boolean enable) {
        sandboxEnabled = enable;
        if (sandboxEnabled) {
            baseUrl = "http://sandbox.service.example";
        } else {
            baseUrl = "https://api.service.example";
        }
    }

    public static boolean sandboxEnabled = false;

}
