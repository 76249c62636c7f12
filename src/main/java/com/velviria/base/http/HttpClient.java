package com.velviria.base.http;

/** Sends requests; a tag groups requests so they can be cancelled together. */
public interface HttpClient {

    <T> void request(HttpRequest request, HttpListener<T> listener);

    <T> void request(HttpRequest request, HttpListener<T> listener, Object tag);

    void cancel(Object tag);
}
