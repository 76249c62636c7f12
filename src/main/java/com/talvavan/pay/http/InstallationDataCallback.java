/*
 * Unwraps the parsed InstallationModel response and hands its data to the wrapped callback. It
 * hands over null when the body is missing or the request failed. Neither path reports anything
 * when the context is gone or no callback was given.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.model.InstallationModel;
import com.lzy.okgo.model.Response;

class InstallationDataCallback extends ModelCallback<InstallationModel> {
    Context context;
    OnDataCallBack callback;

    InstallationDataCallback(Context context, OnDataCallBack onDataCallBack) {
        this.context = context;
        this.callback = onDataCallBack;
    }

    @Override
    public void onSuccess(Response<InstallationModel> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            InstallationModel installationModel = response.body();
            // Checking the body first yields null instead of a NullPointerException from getData.
            if (installationModel != null) {
                this.callback.onData(installationModel.getData());
            } else {
                this.callback.onData(null);
            }
        }
    }

    @Override
    public void onError(Response<InstallationModel> response) {
        if (!PayHelper.isContextGone(this.context) && this.callback != null) {
            this.callback.onData(null);
        }
    }
}
