/*
 * Turns the string response of a delete POST into a boolean for the wrapped callback. The result
 * is true only when the JSON body's data object has a positive deleted count. It is false on a
 * network error, a missing data object or a body that will not parse.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONObject;

class DeleteResultCallback extends StringCallback {
    PostRequest request;
    Context context;
    OnDataCallBack callback;

    DeleteResultCallback(Context context, PostRequest postRequest, OnDataCallBack onDataCallBack) {
        super();
        this.context = context;
        this.request = postRequest;
        this.callback = onDataCallBack;
    }

    @Override
    public void onError(Response<String> response) {
        // An early return skips both reporting and logging once PayHelper reports the context
        // gone.
        if (PayHelper.isContextGone(this.context)) {
            return;
        }
        if (this.callback != null) {
            this.callback.onData(false);
        }
        PayRequest.logRequestError(this.context, this.request, response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            try {
                JSONObject data = new JSONObject(response.body()).optJSONObject("data");
                // A missing data object or deleted key counts as 0. For example,
                // {"data":{"deleted":2}} gives true, while {"data":{}} gives false.
                int deleted = data != null ? data.optInt("deleted", 0) : 0;
                this.callback.onData(deleted > 0);
            } catch (Exception e) {
                this.callback.onData(false);
            }
        }
    }
}
