package com.example.ability.util;

import android.util.Log;

/**
 * Debug log of the Google billing helpers.
 */
public class L {

    private static final String TAG = "ability";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
