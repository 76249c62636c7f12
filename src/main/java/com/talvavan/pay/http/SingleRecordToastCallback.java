/*
 * Passes a single-record POST result to the wrapped callback: the parsed RecordModel on success,
 * or null on error. On error it first shows the parsed error message as a toast, then notifies the
 * callback and logs the request.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.ToastUtil;
import com.talvavan.pay.model.RecordModel;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpErrorUtil;

class SingleRecordToastCallback extends SingleRecordCallback {
    PostRequest request;
    Context context;
    OnDataCallBack callback;

    SingleRecordToastCallback(PostRequest postRequest, Context context, OnDataCallBack onDataCallBack) {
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
        // The toast appears even when no callback was given, so the failure is shown regardless of
        // the caller.
        ToastUtil.showTextToast(this.context, HttpErrorUtil.parseError(response).getMessage());
        if (this.callback != null) {
            this.callback.onData(null);
        }
        PayRequest.logRequestError(this.context, this.request, response);
    }

    @Override
    public void onSuccess(Response<RecordModel> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            try {
                // The body may itself be null, and the callback receives it unchanged.
                this.callback.onData(response.body());
            } catch (Exception e) {
                this.callback.onData(null);
            }
        }
    }
}
