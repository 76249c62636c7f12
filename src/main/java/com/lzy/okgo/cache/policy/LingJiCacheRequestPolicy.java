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
	public void c(final Response<T> response) {
		// Callbacks are posted through l so that the error handler and the finish notification run
		// in this order on the same runnable.
		l(new Runnable() {
			@Override
			public void run() {
				f.c(response);
				f.a();
			}
		});
	}

	@Override
	public void d(final Response<T> response) {
		l(new Runnable() {
			@Override
			public void run() {
				f.d(response);
				f.a();
			}
		});
	}

	@Override
	public void f(final CacheEntity<T> cacheEntity, Callback<T> callback) {
		// The callback has to be stored before posting, because the runnable and the later c/d
		// overrides all read it from the field.
		f = callback;
		l(new Runnable() {
			@Override
			public void run() {
				f.f(a);
				try {
					i();
				} catch (Throwable throwable) {
					Response<T> error = Response.c(false, e, null, throwable);
					f.c(error);
					return;
				}

				// A cached hit is delivered first; a fresh entry ends the request here, while an
				// expired one still falls through to j() for a network refresh.
				if (cacheEntity != null) {
					Response<T> success = Response.n(true, cacheEntity.getData(), e, null);
					f.h(success);
					if (!cacheEntity.isExpire()) { //如果过期了，直接走网络请求，不要终止
						f.a();
						return;
					}
				}
				j();
			}
		});
	}

	@Override
	public Response<T> g(CacheEntity<T> cacheEntity) {
		try {
			i();
		} catch (Throwable throwable) {
			return Response.c(false, e, null, throwable);
		}

		if (cacheEntity != null) {
			// The result of this call is discarded, so the cached entry has no effect at this
			// point.
			Response.n(true,cacheEntity.getData(),e,null);
		}

		Response<T> response = k();
		// When the network fails and a cached entry exists, the cached data is returned as a
		// success and carries the raw response from the failed call.
		if (!response.g() && cacheEntity != null) {
			return Response.n(true, cacheEntity.getData(), e, response.f());
		} else {
			return response;
		}
	}

}
