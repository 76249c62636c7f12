// Stand-in for OkGo's HttpMethod (MMC's private OkGo fork, not served).
package com.lzy.okgo.model;

public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE;

    public boolean hasBody() {
        return this == POST || this == PUT || this == PATCH || this == DELETE || this == OPTIONS;
    }
}
