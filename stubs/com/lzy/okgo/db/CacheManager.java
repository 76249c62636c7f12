// Stand-in for OkGo's cache table (the app's private OkGo fork, not served): cached bodies by key,
// kept in memory for the life of the process.
package com.lzy.okgo.db;

import com.lzy.okgo.cache.CacheEntity;

import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final ConcurrentHashMap<String, CacheEntity<?>> entries = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> CacheEntity<T> get(String key) {
        return key == null ? null : (CacheEntity<T>) entries.get(key);
    }

    public void replace(String key, CacheEntity<?> entity) {
        if (key != null && entity != null) entries.put(key, entity);
    }

    public boolean remove(String key) {
        return key != null && entries.remove(key) != null;
    }

    public void clear() {
        entries.clear();
    }
}
