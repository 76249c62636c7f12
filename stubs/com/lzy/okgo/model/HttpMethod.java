// Stand-in for OkGo's HttpMethod (the app's private OkGo fork, not served).
package com.lzy.okgo.model;

public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE
}
