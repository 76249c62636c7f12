/*
 * Resolves the running process's Application once, when the class is first loaded, by reflectively
 * calling currentActivityThread on android.app.ActivityThread and then getApplication on the
 * result; getApplication only returns that cached instance.
 */
package com.evtaza.utils;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

public class Applications {

    @SuppressLint("StaticFieldLeak")
    private static final Application application;

    static {
        // If the lookup below yields null, the getClass call throws, and this block wraps the
        // failure in IllegalStateException, so loading the class fails rather than caching null.
        try {
            final Object at = getActivityThread();
            application = (Application) at.getClass().getMethod("getApplication").invoke(at);
        } catch (Throwable e) {
            throw new IllegalStateException("获取application失败", e);
        }
    }

    @NonNull
    public static Application getApplication() {
        return application;
    }

    /**
     * Returns null rather than throwing when the class or method can't be found or invoked.
     */
    private static Object getActivityThread() {
        Object activityThread = null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentActivityThread");
            method.setAccessible(true);
            activityThread = method.invoke(null);
        } catch (Exception e) {
        }
        return activityThread;
    }

}
