/*
 * Wraps the result of a single-record POST in CallbackDataWithErrorMsg for the wrapped callback.
 * On success it wraps the whole RecordModel with a null message. On error it wraps null with the
 * message parsed by HttpErrorUtil, then logs the request via PayRequest.logRequestError.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.bean.CallbackDataWithErrorMsg;
import com.talvavan.pay.model.RecordModel;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpErrorUtil;

class RecordWithErrorMsgCallback extends SingleRecordCallback {
    PostRequest request;
    Context context;
    OnDataCallBack callback;

    RecordWithErrorMsgCallback(PostRequest postRequest, Context context, OnDataCallBack onDataCallBack) {
        super();
        this.request = postRequest;
        this.context = context;
        this.callback = onDataCallBack;
    }

    @Override
    public void onError(Response<RecordModel> response) {
        if (PayHelper.isContextGone(this.context)) {
            return;
        }
        if (this.callback != null) {
            this.callback.onData(new CallbackDataWithErrorMsg<>(null, HttpErrorUtil.parseError(response).getMessage()));
        }
        PayRequest.logRequestError(this.context, this.request, response);
    }

    @Override
    public void onSuccess(Response<RecordModel> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            try {
                RecordModel recordModel = response.body();
                if (recordModel != null) {
                    // The whole model is wrapped here, rather than a data field taken from it.
                    this.callback.onData(new CallbackDataWithErrorMsg<>(recordModel, null));
                    return;
                }
                // A null body is reported as a bare null, not as a wrapper with null data. A
                // delivered error always arrives inside a wrapper, so the two cases can be told
                // apart.
                this.callback.onData(null);
            } catch (Exception e) {
                this.callback.onData(null);
            }
        }
    }
}
