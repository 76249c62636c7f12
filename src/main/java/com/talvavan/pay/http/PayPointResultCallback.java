/*
 * Passes the parsed ResultModel<PayPointModel> body unchanged to the wrapped callback on both
 * success and error. It skips delivery when the context is gone or no callback is set.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;
import com.lzy.okgo.model.Response;

class PayPointResultCallback extends ModelCallback<ResultModel<PayPointModel>> {
    Context context;
    OnDataCallBack callback;

    PayPointResultCallback(Context context, OnDataCallBack onDataCallBack) {
        this.context = context;
        this.callback = onDataCallBack;
    }

    @Override
    public void onSuccess(Response<ResultModel<PayPointModel>> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            this.callback.onData(response.body());
        }
    }

    @Override
    public void onError(Response<ResultModel<PayPointModel>> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            // The error path also forwards response.body(), which may be null, so the receiver
            // tells success from failure only by the value it gets.
            this.callback.onData(response.body());
        }
    }
}
