/*
 * A request policy built on OkGo's NoneCacheRequestPolicy whose expiry check looks only at the
 * entry's age and ignores the cacheTime passed in.
 */
package com.talvavan.pay.http;

import com.lzy.okgo.cache.policy.NoneCacheRequestPolicy;
import com.lzy.okgo.request.base.Request;

public class PayUrlCachePolicy<T> extends NoneCacheRequestPolicy<T> {
    public PayUrlCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    // Expires once more than one day has passed
    @Override
    public boolean isCacheExpired(long cacheCreateTime, long cacheTime, long nowTime) {
        // The comparison is strict: an entry created at 0 is still valid at 86400000 and expired
        // at 86400001.
        return nowTime - cacheCreateTime > 86400000L;
    }
}
