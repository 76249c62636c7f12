/*
 * Wraps the outcome of a record-update POST in CallbackDataWithErrorMsg. On success the wrapper
 * holds the model's data and no message. On error it holds null data and the message
 * HttpErrorUtil.parseError derives from the response, and the failed request is then logged. A
 * null body, or an exception inside the success block, yields a bare null instead of a wrapper.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.bean.CallbackDataWithErrorMsg;
import com.talvavan.pay.model.RecordResultModel;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpErrorUtil;

class RecordUpdateWithErrorMsgCallback extends SingleRecordUpdateCallback {
    PostRequest request;
    Context context;
    OnDataCallBack callback;

    RecordUpdateWithErrorMsgCallback(PostRequest postRequest, Context context, OnDataCallBack onDataCallBack) {
        super();
        this.request = postRequest;
        this.context = context;
        this.callback = onDataCallBack;
    }

    @Override
    public void onError(Response<RecordResultModel> response) {
        if (PayHelper.isContextGone(this.context)) {
            return;
        }
        if (this.callback != null) {
            // The message is parsed here, so the caller can show why the update failed without
            // reading the response itself.
            this.callback.onData(new CallbackDataWithErrorMsg<>(null, HttpErrorUtil.parseError(response).getMessage()));
        }
        PayRequest.logRequestError(this.context, this.request, response);
    }

    @Override
    public void onSuccess(Response<RecordResultModel> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            try {
                RecordResultModel model = response.body();
                if (model != null) {
                    // Only getData() of the model is wrapped, not the model itself.
                    this.callback.onData(new CallbackDataWithErrorMsg<>(model.getData(), null));
                    return;
                }
                // Callers can therefore get three shapes: a wrapper with data, a wrapper with a
                // message, or a bare null.
                this.callback.onData(null);
            } catch (Exception e) {
                this.callback.onData(null);
            }
        }
    }
}
