/*
 * Turns a POST response into a single string for the caller. Errors pass null and are logged
 * through PayRequest.logRequestError. A gone context silences both paths, and on errors it skips
 * the logging as well.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONObject;

/**
 * Reports the "msg" field of a POST response, or null on failure or malformed JSON.
 */
class MsgResultCallback extends StringCallback {
    /**
     * Used only for the error log.
     */
    PostRequest request;
    Context context;
    OnDataCallBack callback;

    MsgResultCallback(Context context, PostRequest postRequest, OnDataCallBack onDataCallBack) {
        super();
        this.context = context;
        this.request = postRequest;
        this.callback = onDataCallBack;
    }

    @Override
    public void onError(Response<String> response) {
        if (PayHelper.isContextGone(this.context)) {
            return;
        }
        // A missing callback still leaves the error logged below.
        if (this.callback != null) {
            this.callback.onData(null);
        }
        PayRequest.logRequestError(this.context, this.request, response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            // A null body, or one such as "[]", makes parsing throw, and both cases end in the
            // catch below.
            try {
                // optString turns a missing "msg" into an empty string, not null.
                this.callback.onData(new JSONObject(response.body()).optString("msg"));
            } catch (Exception e) {
                this.callback.onData(null);
            }
        }
    }
}
