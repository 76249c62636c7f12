// Stand-in for OkGo's "request only if nothing is cached" policy (the app's private OkGo fork, not
// served): an unexpired cached body is delivered through onCacheSuccess, else the network runs.
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class NoneCacheRequestPolicy<T> extends NoCachePolicy<T> {
    public NoneCacheRequestPolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public Response<T> requestSync(CacheEntity<T> cacheEntity) {
        if (cacheEntity != null && !cacheEntity.isExpire()) {
            return Response.success(true, cacheEntity.getData(), rawCall, null);
        }
        return super.requestSync(cacheEntity);
    }

    @Override
    public void requestAsync(final CacheEntity<T> cacheEntity, Callback<T> callback) {
        if (cacheEntity == null || cacheEntity.isExpire()) {
            super.requestAsync(cacheEntity, callback);
            return;
        }
        mCallback = callback;
        runOnUiThread(() -> {
            mCallback.onStart(request);
            mCallback.onCacheSuccess(Response.success(true, cacheEntity.getData(), rawCall, null));
            mCallback.onFinish();
        });
    }
}
