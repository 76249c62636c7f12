// Stand-in for OkGo's HttpLoggingInterceptor (the app's private OkGo fork, not served): logs
// requests and responses through java.util.logging at the chosen detail.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level {NONE, BASIC, HEADERS, BODY}

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(request);
        logger.log(colorLevel, "--> " + request.method() + " " + request.url()
                + (printLevel == Level.BASIC ? "" : "\n" + request.headers()));
        Response response = chain.proceed(request);
        String body = "";
        // Only the response body, capped at 1 MB by peekBody, is logged; OkGo's interceptor at
        // BODY also logs a plain-text request body.
        if (printLevel == Level.BODY && response.body() != null) body = "\n" + response.peekBody(1024 * 1024).string();
        logger.log(colorLevel, "<-- " + response.code() + " " + request.url()
                + (printLevel == Level.BASIC ? "" : "\n" + response.headers()) + body);
        return response;
    }
}
