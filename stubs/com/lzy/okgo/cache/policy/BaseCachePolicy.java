// Stand-in for OkGo's cache policy base (the app's private OkGo fork, not served): runs the network
// call with retries, converts the body, stores it in the cache and hands results to the
// main thread. Subclasses decide how cache and network results are delivered.
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

import okhttp3.Call;

public abstract class BaseCachePolicy<T> implements CacheTimeControlCallBack {
    protected Request<T, ? extends Request> request;
    protected volatile int currentRetryCount = 0;
    protected Call rawCall;
    protected Callback<T> mCallback;

    public BaseCachePolicy(Request<T, ? extends Request> request) {
        this.request = request;
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(Response<T> response);

    public abstract Response<T> requestSync(CacheEntity<T> cacheEntity);

    public abstract void requestAsync(CacheEntity<T> cacheEntity, Callback<T> callback);

    /**
     * Tells whether an entry stored at cacheCreateTime is out of date at nowTime; cacheTime -1
     * keeps it for ever.
     */
    @Override
    public boolean isCacheExpired(long cacheCreateTime, long cacheTime, long nowTime) {
        return cacheTime != -1 && nowTime - cacheCreateTime > cacheTime;
    }

    /** The stored entry for the request's cache key, marked expired or not; null without one. */
    public CacheEntity<T> prepareCache() {
        CacheMode mode = request.getCacheMode();
        // Unlike OkGo, an expired entry comes back marked rather than as null, and no cache key is
        // derived from the URL when none is set.
        if (mode == null || mode == CacheMode.NO_CACHE || mode == CacheMode.DEFAULT) return null;
        CacheEntity<T> entity = CacheManager.getInstance().get(request.getCacheKey());
        if (entity != null) {
            entity.setExpire(isCacheExpired(entity.getLocalExpire(), request.getCacheTime(), System.currentTimeMillis()));
        }
        return entity;
    }

    public synchronized Call prepareRawCall() throws Throwable {
        if (rawCall != null) throw new IllegalStateException("Already executed!");
        rawCall = request.getRawCall();
        return rawCall;
    }

    protected Response<T> requestNetworkSync() {
        okhttp3.Response rawResponse = null;
        try {
            while (true) {
                try {
                    rawResponse = rawCall.execute();
                    break;
                } catch (IOException e) {
                    // Every IOException is retried here, as is any uncanceled async failure below;
                    // OkGo retries only on SocketTimeoutException.
                    if (currentRetryCount >= request.getRetryCount()) throw e;
                    currentRetryCount++;
                    rawCall = request.getRawCall();
                }
            }
            // Any non-2xx code is an error here; OkGo reports only 404 and 5xx codes as errors and
            // converts the rest.
            if (!rawResponse.isSuccessful()) {
                return Response.error(false, rawCall, rawResponse, new IOException("HTTP " + rawResponse.code()));
            }
            T body = request.getConverter().convertResponse(rawResponse);
            saveCache(body);
            return Response.success(false, body, rawCall, rawResponse);
        } catch (Throwable throwable) {
            return Response.error(false, rawCall, rawResponse, throwable);
        }
    }

    protected void requestNetworkAsync() {
        rawCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && currentRetryCount < request.getRetryCount()) {
                    currentRetryCount++;
                    rawCall = request.getRawCall();
                    requestNetworkAsync();
                    return;
                }
                onError(Response.<T>error(false, call, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                if (!rawResponse.isSuccessful()) {
                    onError(Response.<T>error(false, call, rawResponse, new IOException("HTTP " + rawResponse.code())));
                    return;
                }
                try {
                    T body = request.getConverter().convertResponse(rawResponse);
                    saveCache(body);
                    onSuccess(Response.success(false, body, call, rawResponse));
                } catch (Throwable throwable) {
                    onError(Response.<T>error(false, call, rawResponse, throwable));
                }
            }
        });
    }

    private void saveCache(T body) {
        CacheMode mode = request.getCacheMode();
        if (body == null || mode == null || mode == CacheMode.NO_CACHE || mode == CacheMode.DEFAULT) return;
        CacheManager.getInstance().replace(request.getCacheKey(), new CacheEntity<>(request.getCacheKey(), body, System.currentTimeMillis()));
    }

    protected void runOnUiThread(Runnable runnable) {
        MMCHttp.getInstance().getMainHandler().post(runnable);
    }
}
