// Stand-in for OkGo's DBCookieStore (the app's private OkGo fork, not served): cookies per host,
// kept in memory for the life of the process.
package com.lzy.okgo.cookie.store;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore {
    private final ConcurrentHashMap<String, List<Cookie>> cookies = new ConcurrentHashMap<>();

    /**
     * The context is ignored; OkGo's DBCookieStore uses it to load and persist cookies in a
     * database.
     */
    public DBCookieStore(Context context) {
    }

    public synchronized void saveCookie(HttpUrl url, List<Cookie> received) {
        List<Cookie> stored = new ArrayList<>(loadCookie(url));
        for (Cookie cookie : received) {
            for (int i = stored.size() - 1; i >= 0; i--) {
                if (stored.get(i).name().equals(cookie.name())) stored.remove(i);
            }
            stored.add(cookie);
        }
        cookies.put(url.host(), stored);
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> valid = new ArrayList<>();
        List<Cookie> stored = cookies.get(url.host());
        if (stored != null) {
            for (Cookie cookie : stored) {
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) valid.add(cookie);
            }
        }
        return valid;
    }
}
