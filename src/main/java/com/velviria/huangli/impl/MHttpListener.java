/*
 * Base HTTP listener for string responses that logs every callback at error level through LG.
 * Subclasses extend it and may override these logging defaults.
 */
package com.velviria.huangli.impl;

import android.content.Context;

import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpResponse;
import com.velviria.base.http.error.HttpError;
import com.velviria.core.log.LG;

public abstract class MHttpListener implements HttpListener<String> {

    /**
     * Holds the application context rather than the context passed in, so the listener keeps no
     * reference to an Activity.
     */
    private Context appContext;

    public MHttpListener(Context context) {
        // A null context throws here.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onResponse(HttpResponse response) {
        LG.e("[http] status code: " + response.getStatusCode() + ", cost times: " + response.getNetworkTimeMs());
    }

    @Override
    public void onError(HttpError e) {
        LG.e("[http] error: " + e);
    }

    @Override
    public void onFinish() {
        LG.e("[http] onFinish");
    }
}
