/*
 * Lets a listener override only the callbacks it needs; MMCHttpClient reads T from a
 * DefaultHttpListener subclass's declaration to convert the body.
 */
package com.velviria.base.http;

import com.velviria.base.http.error.HttpError;

/** An HttpListener whose steps do nothing unless overridden. */
public abstract class DefaultHttpListener<T> implements HttpListener<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(HttpError error) {
    }

    @Override
    public void onResponse(HttpResponse response) {
    }

    @Override
    public void onFinish() {
    }
}
