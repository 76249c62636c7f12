/*
 * Single-entry JavaScript bridge: postMessage posts the JSON string to the main looper and hands
 * it to IJsCallJavaCallBackV2 there, so the page's call returns before the callback runs on the UI
 * thread.
 */
package oms.mmc.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.io.Serializable;

public class MMCJsCallJavaV2 implements Serializable, IJsCallJavaCallBackV2 {

    protected IJsCallJavaCallBackV2 mCallBack;
    protected Handler mHandler;

    public MMCJsCallJavaV2(IJsCallJavaCallBackV2 callBack) {
        mCallBack = callBack;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public @JavascriptInterface void postMessage(final String json) {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.postMessage(json);
                    }
                });
    }

    /**
     * Queues the action; it never runs inline, even when the caller is already on the main thread.
     */
    protected void runOnUiThread(Runnable action) {
        mHandler.post(action);
    }
}
