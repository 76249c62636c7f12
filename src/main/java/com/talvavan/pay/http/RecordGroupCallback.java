/*
 * Forwards the parsed RecordGroupModel of a GET to the wrapped callback on both success and error.
 * After an error it logs the stored GetRequest via PayRequest.logRequestError.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.model.RecordGroupModel;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

class RecordGroupCallback extends ModelCallback<RecordGroupModel> {
    Context context;
    GetRequest request;
    OnDataCallBack callback;

    RecordGroupCallback(Context context, GetRequest getRequest, OnDataCallBack onDataCallBack) {
        this.context = context;
        this.request = getRequest;
        this.callback = onDataCallBack;
    }

    @Override
    public void onError(Response<RecordGroupModel> response) {
        if (PayHelper.isContextGone(this.context)) {
            // An early return skips both delivery and logging once the context is gone.
            return;
        }
        if (this.callback != null) {
            this.callback.onData(response.body());
        }
        // Logging does not depend on a callback being present.
        PayRequest.logRequestError(this.context, this.request, response);
    }

    @Override
    public void onSuccess(Response<RecordGroupModel> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            this.callback.onData(response.body());
        }
    }
}
