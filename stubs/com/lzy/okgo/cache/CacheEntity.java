// Stand-in for OkGo's CacheEntity (the app's private OkGo fork, not served): one cached body.
package com.lzy.okgo.cache;

public class CacheEntity<T> {
    private final String key;
    private final long localExpire;
    private final T data;
    private boolean isExpire;

    public CacheEntity(String key, T data, long localExpire) {
        this.key = key;
        this.data = data;
        this.localExpire = localExpire;
    }

    public T getData() {
        return data;
    }

    /** The time the entry was stored, in milliseconds. */
    public long getLocalExpire() {
        return localExpire;
    }

    public boolean isExpire() {
        return isExpire;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }
}
