/*
 * Hands a pay point result to the caller on both paths, and on error also logs through
 * PayRequest.logRequestError with the GET request it was built with. If the context is gone, the
 * error path returns before forwarding or logging.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

/**
 * Forwards the pay point result body on success and on error, and also logs errors.
 */
class PayPointRequestResultCallback extends ModelCallback<ResultModel<PayPointModel>> {
    Context context;
    /**
     * Used only for the error log.
     */
    GetRequest request;
    OnDataCallBack callback;

    PayPointRequestResultCallback(Context context, GetRequest getRequest, OnDataCallBack onDataCallBack) {
        this.context = context;
        this.request = getRequest;
        this.callback = onDataCallBack;
    }

    @Override
    public void onError(Response<ResultModel<PayPointModel>> response) {
        if (PayHelper.isContextGone(this.context)) {
            return;
        }
        // A null callback still leaves the error logged below.
        if (this.callback != null) {
            // The error body may be null.
            this.callback.onData(response.body());
        }
        // Logging runs after the caller already has the body.
        PayRequest.logRequestError(this.context, this.request, response);
    }

    @Override
    public void onSuccess(Response<ResultModel<PayPointModel>> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            this.callback.onData(response.body());
        }
    }
}
