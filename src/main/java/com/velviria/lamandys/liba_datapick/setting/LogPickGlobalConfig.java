/*
 * Keeps the application Context for the whole library in a lazily created singleton; getContext
 * returns null until init has run.
 */
package com.velviria.lamandys.liba_datapick.setting;

import android.content.Context;

/**
 * //全局配置，比如Context都在这获取
 */
public class LogPickGlobalConfig {
    private static Context appContext;

    public static LogPickGlobalConfig getInstance() {
        return LogPickGlobalConfigHolder.instance;
    }


    public Context getContext() {
        return appContext;
    }

    public void init(Context context) {
        // Keeps the application context, not the one passed in.
        appContext = context.getApplicationContext();
    }


    private static class LogPickGlobalConfigHolder {
        private static LogPickGlobalConfig instance = new LogPickGlobalConfig();
    }
}
