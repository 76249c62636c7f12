package com.lzy.okgo.cache.policy;

public interface CacheTimeControlCallBack {
	/**
	 * Parameter names suggest a cached timestamp, the current time and a cache lifetime; the
	 * meaning of the result is left to the implementation.
	 */
	boolean a(long cacheTimeMillis, long currentTimeMillis, long cacheTime);
}
