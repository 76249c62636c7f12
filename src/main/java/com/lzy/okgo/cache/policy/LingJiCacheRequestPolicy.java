package com.lzy.okgo.cache.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Cache-first policy: a cached entry is delivered at once, and the network is only hit when there
 * is no entry or the entry has expired.
 */
public class LingJiCacheRequestPolicy<T> extends BaseCachePolicy<T> {
	public LingJiCacheRequestPolicy(Request<T, ? extends Request> request) {
		super(request);
	}

	@Override
	public void onError(final Response<T> response) {
		// Callbacks are posted through runOnUiThread so that the error handler and the finish notification run
		// in this order on the same runnable.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mCallback.onError(response);
				mCallback.onFinish();
			}
		});
	}

	@Override
	public void onSuccess(final Response<T> response) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mCallback.onSuccess(response);
				mCallback.onFinish();
			}
		});
	}

	@Override
	public void requestAsync(final CacheEntity<T> cacheEntity, Callback<T> callback) {
		// The callback has to be stored before posting, because the runnable and the later onError/onSuccess
		// overrides all read it from the field.
		mCallback = callback;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mCallback.onStart(request);
				try {
					prepareRawCall();
				} catch (Throwable throwable) {
					Response<T> error = Response.error(false, rawCall, null, throwable);
					mCallback.onError(error);
					return;
				}

				// A cached hit is delivered first; a fresh entry ends the request here, while an
				// expired one still falls through to requestNetworkAsync() for a network refresh.
				if (cacheEntity != null) {
					Response<T> success = Response.success(true, cacheEntity.getData(), rawCall, null);
					mCallback.onCacheSuccess(success);
					if (!cacheEntity.isExpire()) { //如果过期了，直接走网络请求，不要终止
						mCallback.onFinish();
						return;
					}
				}
				requestNetworkAsync();
			}
		});
	}

	@Override
	public Response<T> requestSync(CacheEntity<T> cacheEntity) {
		try {
			prepareRawCall();
		} catch (Throwable throwable) {
			return Response.error(false, rawCall, null, throwable);
		}

		if (cacheEntity != null) {
			// The result of this call is discarded, so the cached entry has no effect at this
			// point.
			Response.success(true,cacheEntity.getData(),rawCall,null);
		}

		Response<T> response = requestNetworkSync();
		// When the network fails and a cached entry exists, the cached data is returned as a
		// success and carries the raw response from the failed call.
		if (!response.isSuccessful() && cacheEntity != null) {
			return Response.success(true, cacheEntity.getData(), rawCall, response.getRawResponse());
		} else {
			return response;
		}
	}

}
