/*
 * Connects activity lifecycle events to automatic tracking. When an activity that implements
 * LogPickLifecycleObserver is created, failed logs are retried, the page is notified and $StartApp
 * may be recorded. Every activity start begins a timer, and every stop records a timed $Scan with
 * a title; both calls use the same key from getObjectSignature(activity). Destroying an observer
 * activity clears the custom titles, records $EndApp, uploads the logs and stops the upload
 * scheduler.
 */
package com.velviria.lamandys.liba_datapick.compent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.velviria.lamandys.liba_datapick.LogPickController;
import com.velviria.lamandys.liba_datapick.sp.LogPickSharePreManager;
import com.velviria.lamandys.liba_datapick.utils.AutoTrackUtil;
import com.velviria.lamandys.liba_datapick.utils.LogPickUtils;
import com.velviria.lamandys.liba_datapick.utils.LogUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 统计生命周期回调
 *   1.监听页面被创建
 *   2.监听页面不可见
 */
public class LogPickLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activities that do not implement the observer interface are skipped, so they trigger
        // neither the retry nor $StartApp.
        if (!isObserver(activity)) {
            return;
        }
        LogPickController.getInstance().retryFailedLogs();
        /* 通知界面 */
        ((LogPickLifecycleObserver)activity).onPageCreated();

        // $StartApp is tracked only when the stored app id differs from "O01" and the controller
        // reports that the SDK is not yet initialized.
        if (!TextUtils.equals("O01", LogPickSharePreManager.getInstance().getAppId()) && !LogPickController.getInstance().getSdkInitialized()) {
            JSONObject _properties = new JSONObject();
            LogPickController.getInstance().trackAuto("$StartApp", _properties);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Runs for every activity, observer or not, so every screen gets a timer that its stop can
        // close.
        String name = LogPickUtils.getObjectSignature(activity);
        LogPickController.getInstance().startEventTimer(name);
    }

    @Override
    public void onActivityResumed(final Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(final Activity activity) {
        try {
            String trackTitle = AutoTrackUtil.getTrackTitle(activity, null);
            String describe = LogPickUtils.describeObject(activity);
            Map<String, String> titles = LogPickController.getInstance().getCustomParams();
            // A non-empty custom title registered under the activity's describeObject string
            // replaces the title from AutoTrackUtil. An empty or missing entry keeps the default
            // title.
            if (titles.containsKey(describe)) {
                String customTitle = titles.get(describe);
                if (!TextUtils.isEmpty(customTitle)) {
                    trackTitle = customTitle;
                }
            }
            String name = LogPickUtils.getObjectSignature(activity);
            JSONObject _properties = new JSONObject();
            _properties.put("$title", trackTitle);
            _properties.put("$screen_name", activity.getClass().getCanonicalName());
            LogUtil.debugCaller("自动埋点:onActivityStopped:" + _properties.toString());
            LogPickController.getInstance().trackAutoTimed(name, "$Scan", _properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!isObserver(activity)) {
            return;
        }
        // Clearing the titles here means titles registered during this run no longer apply to
        // later stops.
        LogPickController.getInstance().getCustomParams().clear();

        JSONObject _properties = new JSONObject();
        LogPickController.getInstance().trackAuto("$EndApp", _properties);

        // $EndApp is recorded before uploadLogs(false) runs, and the scheduler is stopped only
        // after that call.
        LogPickController.getInstance().uploadLogs(false);
        LogPickController.getInstance().stopUploadScheduler();
    }

    /**
     * 判断页面是否被观察
     */
    private boolean isObserver(Activity activity) {
        return activity instanceof LogPickLifecycleObserver;
    }
}
