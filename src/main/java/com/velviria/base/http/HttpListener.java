package com.velviria.base.http;

import com.velviria.base.http.error.HttpError;

/**
 * Result of a request, on the main thread: onResponse for any answer, then onSuccess with the
 * body converted to T (String, byte[], JSONObject or a Gson bean) or onError, then onFinish.
 */
public interface HttpListener<T> {

    void onSuccess(T result);

    void onError(HttpError error);

    void onResponse(HttpResponse response);

    void onFinish();
}
