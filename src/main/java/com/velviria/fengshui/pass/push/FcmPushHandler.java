/*
 * Opens the destination named by a push message. handle posts a task to the main looper. The task
 * passes the message to openTarget, which opens it as an internal web page if it contains "http"
 * and as a module otherwise.
 */
package com.velviria.fengshui.pass.push;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.velviria.fengshui.pass.lingji.utils.PluginAppController;

/**
 * fcm推送信息跳转处理对象
 */
public class FcmPushHandler {

    /** Opens a push's target from the screen that the push opened, once that screen is up. */
    public static void handle(Activity activity, String message) {
        OpenTargetTask task = new OpenTargetTask();
        task.activity = activity;
        task.message = message;
        // Posting defers the open until the main looper reaches the task, after the work already
        // queued there has finished.
        new Handler(Looper.getMainLooper()).post(task);
    }

    static void handlePush(Activity activity, String target) {
        openTarget(activity, target);
    }

    private static void openTarget(Activity activity, String target) {
        // Any target containing "http" anywhere is opened as a URL, and all others go to
        // openModule. A null target throws here.
        if (target.contains("http") || target.contains("https")) {
            PluginAppController.getInstance().openInternalUrl(activity, target);
        } else {
            PluginAppController.getInstance().openModule(activity, target, "");
        }
    }

    /**
     * 启动推送处理对象
     */
    static class OpenTargetTask implements Runnable {
        Activity activity;
        String message;
        @Override
        public void run() {
            FcmPushHandler.handlePush(activity, message);
        }
    }
}
