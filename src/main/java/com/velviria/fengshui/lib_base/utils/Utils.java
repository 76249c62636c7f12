package com.velviria.fengshui.lib_base.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.velviria.fengshui.lib_base.FslpBaseApplication;

/** The application and the name of the process this code runs in. */
public class Utils {

    public static Application getApp() {
        return (Application) FslpBaseApplication.appContext.getApplicationContext();
    }

    /** The name of this process from the activity manager's list of running processes, or null. */
    public static String getCurrentProcessName() {
        ActivityManager manager = (ActivityManager) getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
