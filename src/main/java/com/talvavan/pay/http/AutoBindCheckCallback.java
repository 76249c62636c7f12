/*
 * Receives an app id and chains it into an auto-bind check. A null or empty id reports -1 to the
 * wrapped callback at once. Any other id starts PayRequest.checkAutoBind with the stored context
 * and tag, and hands the same callback on to it.
 */
package com.talvavan.pay.http;

import android.content.Context;
import android.text.TextUtils;

import com.talvavan.pay.OnDataCallBack;

class AutoBindCheckCallback implements OnDataCallBack<String> {
    Context context;
    String tag;
    OnDataCallBack callback;

    AutoBindCheckCallback(Context context, String tag, OnDataCallBack onDataCallBack) {
        this.context = context;
        this.tag = tag;
        this.callback = onDataCallBack;
    }

    @Override
    public void onData(String appId) {
        if (TextUtils.isEmpty(appId)) {
            this.callback.onData(-1);
        } else {
            PayRequest.checkAutoBind(this.context, this.tag, appId, this.callback);
        }
    }
}
