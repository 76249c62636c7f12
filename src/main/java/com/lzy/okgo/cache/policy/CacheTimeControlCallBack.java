package com.lzy.okgo.cache.policy;

public interface CacheTimeControlCallBack {
	/**
	 * Called with the entry's stored time, the request's cache time and the current time; true
	 * marks the entry expired, and how the times count is left to the implementation.
	 */
	boolean isCacheExpired(long cacheCreateTime, long cacheTime, long nowTime);
}
