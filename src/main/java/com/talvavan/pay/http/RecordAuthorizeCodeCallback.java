/*
 * Delivers the parsed RecordAuthorizeCodeModel of a GET to the wrapped callback on both success
 * and error. Failed requests are then logged through PayRequest.logRequestError with the stored
 * GetRequest. Nothing is delivered or logged once the context is gone.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.model.RecordAuthorizeCodeModel;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

class RecordAuthorizeCodeCallback extends ModelCallback<RecordAuthorizeCodeModel> {
    Context context;
    GetRequest request;
    OnDataCallBack callback;

    RecordAuthorizeCodeCallback(Context context, GetRequest getRequest, OnDataCallBack onDataCallBack) {
        this.context = context;
        this.request = getRequest;
        this.callback = onDataCallBack;
    }

    @Override
    public void onError(Response<RecordAuthorizeCodeModel> response) {
        if (PayHelper.isContextGone(this.context)) {
            return;
        }
        if (this.callback != null) {
            // On error the callback gets whatever body the response carries, possibly null.
            this.callback.onData(response.body());
        }
        // Logging runs after delivery, and also when no callback was supplied.
        PayRequest.logRequestError(this.context, this.request, response);
    }

    @Override
    public void onSuccess(Response<RecordAuthorizeCodeModel> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            this.callback.onData(response.body());
        }
    }
}
