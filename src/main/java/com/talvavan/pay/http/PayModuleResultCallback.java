/*
 * Hands a pay module result to the caller unchanged. Success and error run the same code, so the
 * caller cannot tell them apart from the call itself and must read the result, which may be null
 * on either path.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.model.PayModuleModel;
import com.talvavan.pay.model.ResultModel;
import com.lzy.okgo.model.Response;

/**
 * Forwards the result body on both paths and logs nothing on error.
 */
class PayModuleResultCallback extends ModelCallback<ResultModel<PayModuleModel>> {
    Context context;
    OnDataCallBack callback;

    /**
     * Takes no request, unlike the callbacks that log errors.
     */
    PayModuleResultCallback(Context context, OnDataCallBack onDataCallBack) {
        this.context = context;
        this.callback = onDataCallBack;
    }

    @Override
    public void onSuccess(Response<ResultModel<PayModuleModel>> response) {
        // When the context is gone or the callback is null, the result is dropped.
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            this.callback.onData(response.body());
        }
    }

    @Override
    public void onError(Response<ResultModel<PayModuleModel>> response) {
        // Unlike the other callbacks, errors are not logged here.
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            this.callback.onData(response.body());
        }
    }
}
