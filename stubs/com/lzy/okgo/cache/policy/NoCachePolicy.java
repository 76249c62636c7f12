// Stand-in for OkGo's no-cache policy (the app's private OkGo fork, not served): network only.
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class NoCachePolicy<T> extends BaseCachePolicy<T> {
    public NoCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public void onSuccess(final Response<T> response) {
        runOnUiThread(() -> {
            mCallback.onSuccess(response);
            mCallback.onFinish();
        });
    }

    @Override
    public void onError(final Response<T> response) {
        runOnUiThread(() -> {
            mCallback.onError(response);
            mCallback.onFinish();
        });
    }

    @Override
    public Response<T> requestSync(CacheEntity<T> cacheEntity) {
        try {
            prepareRawCall();
        } catch (Throwable throwable) {
            return Response.error(false, rawCall, null, throwable);
        }
        return requestNetworkSync();
    }

    @Override
    public void requestAsync(CacheEntity<T> cacheEntity, Callback<T> callback) {
        mCallback = callback;
        runOnUiThread(() -> {
            mCallback.onStart(request);
            try {
                prepareRawCall();
            } catch (Throwable throwable) {
                onError(Response.error(false, rawCall, null, throwable));
                return;
            }
            requestNetworkAsync();
        });
    }
}
