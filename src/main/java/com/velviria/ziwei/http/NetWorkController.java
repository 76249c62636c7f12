package com.velviria.ziwei.http;

import android.content.Context;

/**
 * Network set-up of the Ziwei module: holds the application context that its requests use.
 */
public class NetWorkController {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
