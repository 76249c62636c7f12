package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

/**
 * Passes the raw string body to the callback. The callback is never null-checked, so it must be
 * non-null.
 */
class PayRequest$41 extends StringCallback {
    GetRequest request;
    Context context;
    OnDataCallBack callback;

    PayRequest$41(Context context, GetRequest getRequest, OnDataCallBack onDataCallBack) {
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
        // Errors deliver null before the error is logged.
        this.callback.onData(null);
        PayRequest.logRequestError(this.context, this.request, response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (!PayHelper.isContextGone(this.context)) {
            this.callback.onData(response.body());
        }
    }
}
