/*
 * Configures the library at startup and holds its runtime on/off switch. init sets up the shared
 * Context first, because the preference stores read it when they are first created. It then saves
 * the app and product ids and registers the activity lifecycle callback.
 */
package com.velviria.lamandys.liba_datapick.setting;

import android.app.Application;
import android.content.Context;

import com.velviria.lamandys.liba_datapick.compent.LogPickLifecycleCallback;
import com.velviria.lamandys.liba_datapick.sp.LogPickSharePreManager;

/**
 * 设置相关
 */
public class LogPickSetting {
    public boolean debug = false;
    private boolean enabled = true;

    private LogPickSetting() {
    }

    public static LogPickSetting getInstance() {
        return LogPickSettingHolder.instance;
    }

    /**
     * The cast needs a context whose application context is an Application; each call registers
     * another callback instance.
     */
    private void registerLifecycleCallback(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new LogPickLifecycleCallback());
    }

    public void init(Context context, String appId, String productId) {
        LogPickGlobalConfig.getInstance().init(context);
        LogPickSharePreManager.getInstance().setAppId(appId);
        LogPickSharePreManager.getInstance().setProductId(productId);
        registerLifecycleCallback(context);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public LogPickSetting setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    private static class LogPickSettingHolder {
        private static LogPickSetting instance = new LogPickSetting();
    }
}
