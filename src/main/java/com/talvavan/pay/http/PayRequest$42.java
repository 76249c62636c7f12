package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONObject;

/**
 * Reports the "paid" boolean from a GET response. The callback must be non-null.
 */
class PayRequest$42 extends StringCallback {
    GetRequest request;
    Context context;
    OnDataCallBack callback;

    PayRequest$42(Context context, GetRequest getRequest, OnDataCallBack onDataCallBack) {
        super();
        this.context = context;
        this.request = getRequest;
        this.callback = onDataCallBack;
    }

    @Override
    public void onError(Response<String> response) {
        if (PayHelper.isContextGone(this.context)) {
            return;
        }
        this.callback.onData(Boolean.valueOf(false));
        PayRequest.logRequestError(this.context, this.request, response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (!PayHelper.isContextGone(this.context)) {
            try {
                // getBoolean throws if the field is missing or not a boolean, and that case
                // becomes false.
                this.callback.onData(Boolean.valueOf(new JSONObject((String) response.body()).getBoolean("paid")));
            } catch (Exception e) {
                e.printStackTrace();
                this.callback.onData(Boolean.valueOf(false));
            }
        }
    }
}
