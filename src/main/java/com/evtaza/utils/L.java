/*
 * Provides a static log(tag, msg) entry point whose body does nothing, so calls produce no output.
 */
package com.evtaza.utils;

public class L {
    public static void log(String tag, String msg) {
    }
}
