/*
 * A process-wide slot that pairs one activity with one payment callback. setCallBack overwrites
 * both, clear empties both, and getCallBack returns the callback only while that activity is still
 * alive.
 */
package com.talvavan.pay.wx;

import android.app.Activity;

public class WXPayCallBackInstance {

    private Activity activity;
    private OnWXPayEntryaCallBack callBack;

    private WXPayCallBackInstance() {

    }

    private static class SingletonHolder {

        private static final WXPayCallBackInstance INSTANCE = new WXPayCallBackInstance();
    }

    public static WXPayCallBackInstance getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public OnWXPayEntryaCallBack getCallBack() {
        // A missing or finishing activity hides the callback, for example once the paying page has
        // closed.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        if (callBack != null) {
            return callBack;
        }
        return null;
    }

    public void setCallBack(Activity activity, OnWXPayEntryaCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * 清除数据
     */
    public void clear() {
        callBack = null;
        activity = null;
    }

}
