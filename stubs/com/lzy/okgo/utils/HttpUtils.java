// Stand-in for OkGo's HttpUtils (the app's private OkGo fork, not served).
package com.lzy.okgo.utils;

public class HttpUtils {
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) throw new NullPointerException(message);
        return object;
    }
}
