/*
 * Delivers a parsed version-list response for a GET request to an OnDataCallBack and logs failures
 * through PayRequest. Both handlers first ask PayHelper.isContextGone about the stored context and
 * do nothing when it reports true. The callback itself may be null, and then only the error log
 * runs.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.model.VersionListDataBean;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

/**
 * Forwards the version list body on both paths and logs errors.
 */
class VersionListCallback extends ModelCallback<VersionListDataBean> {
    Context context;
    GetRequest request;
    OnDataCallBack callback;

    VersionListCallback(Context context, GetRequest getRequest, OnDataCallBack onDataCallBack) {
        this.context = context;
        this.request = getRequest;
        this.callback = onDataCallBack;
    }

    @Override
    public void onError(Response<VersionListDataBean> response) {
        // The return also skips logging, so a request whose context is gone leaves no error log at
        // all.
        if (PayHelper.isContextGone(this.context)) {
            return;
        }
        if (this.callback != null) {
            // The error body may be null.
            this.callback.onData(response.body());
        }
        PayRequest.logRequestError(this.context, this.request, response);
    }

    @Override
    public void onSuccess(Response<VersionListDataBean> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            this.callback.onData(response.body());
        }
    }
}
