// Stand-in for OkGo's CacheMode (the app's private OkGo fork, not served), with the fork's
// LING_JI_CACHE (cache first, refresh when expired) and VALID_FOR_TODAY (cache valid until
// the day changes).
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST,
    LING_JI_CACHE, VALID_FOR_TODAY
}
