package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.ResultModel;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

/**
 * Forwards the order result body on success and on error; errors are logged as well.
 */
class PayRequest$28 extends ModelCallback<ResultModel<PayOrderModel>> {
    Context context;
    GetRequest request;
    OnDataCallBack callback;

    PayRequest$28(Context context, GetRequest getRequest, OnDataCallBack onDataCallBack) {
        this.context = context;
        this.request = getRequest;
        this.callback = onDataCallBack;
    }

    @Override
    public void onError(Response<ResultModel<PayOrderModel>> response) {
        if (PayHelper.isContextGone(this.context)) {
            return;
        }
        if (this.callback != null) {
            // The error body may be null.
            this.callback.onData((ResultModel) response.body());
        }
        PayRequest.logRequestError(this.context, this.request, response);
    }

    @Override
    public void onSuccess(Response<ResultModel<PayOrderModel>> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            this.callback.onData((ResultModel) response.body());
        }
    }
}
