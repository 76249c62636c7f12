/*
 * Application base class that, on startup, gives the current process its own WebView data
 * directory and then publishes itself through a static context field. The two activity-event hooks
 * have empty bodies.
 */
package com.velviria.fengshui.lib_base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import oms.mmc.app.MMCApplication;

public class FslpBaseApplication extends MMCApplication {
    public static Context appContext;

    public void onActivityEvent(Activity activity) {
    }

    public void onActivityEventWithTag(Activity activity, String tag) {
    }

    public void initWebViewProcessSuffix() {
        // Give each process its own WebView data directory (API 28+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android requires this call before the process first uses WebView, which is why
            // onCreate makes it straight after super.onCreate().
            WebView.setDataDirectorySuffix(Application.getProcessName());
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        initWebViewProcessSuffix();
        // appContext stays null until this line runs, so code that reads it before onCreate
        // completes sees null.
        appContext = this;
    }
}
