// Stand-in for OkGo's HttpHeaders (the app's private OkGo fork, not served): ordered request headers.
package com.lzy.okgo.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class HttpHeaders implements Serializable {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public String remove(String key) {
        return headersMap.remove(key);
    }

    public String toJSONString() {
        return new org.json.JSONObject(headersMap).toString();
    }

    @Override
    public String toString() {
        return headersMap.toString();
    }
}
