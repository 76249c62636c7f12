/*
 * Reads the msg field from the JSON string response of a POST and hands it to the wrapped
 * callback. A failed request or an unparseable body gives null instead. Failures are also logged
 * with the stored PostRequest.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONObject;

class ResponseMsgCallback extends StringCallback {
    Context context;
    PostRequest request;
    OnDataCallBack callback;

    ResponseMsgCallback(Context context, PostRequest postRequest, OnDataCallBack onDataCallBack) {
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
        if (this.callback != null) {
            // Null signals failure; the message itself is only produced on success.
            this.callback.onData(null);
        }
        PayRequest.logRequestError(this.context, this.request, response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                // An absent msg key does not throw, so null from this callback means only a failed
                // request or a body that is not a JSON object.
                this.callback.onData(jsonObject.optString("msg"));
            } catch (Exception e) {
                this.callback.onData(null);
            }
        }
    }
}
