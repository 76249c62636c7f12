/*
 * Describes a request that cannot be changed once built; Builder collects the values and
 * MMCHttpClient turns the result into an OkHttp call. A new builder is a form-encoded POST with a
 * 10 s timeout and no retries. The constructor copies the builder's parameter map, so later
 * addParam calls on the same builder do not change a request already built.
 */
package com.velviria.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** A request: url, method (0 GET, 1 POST), parameters, content type, timeout and retries. */
public class HttpRequest {

    public static final int GET = 0;
    public static final int POST = 1;

    private final String url;
    private final int method;
    private final Map<String, String> params;
    private final String contentType;
    private final int timeoutMs;
    private final int retryCount;

    private HttpRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        // LinkedHashMap keeps the order in which params were added, and that becomes the order of
        // the query or form fields.
        params = new LinkedHashMap<>(builder.params);
        contentType = builder.contentType;
        timeoutMs = builder.timeoutMs;
        retryCount = builder.retryCount;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getContentType() {
        return contentType;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public static class Builder {

        private final String url;
        private int method = POST;
        private final Map<String, String> params = new LinkedHashMap<>();
        private String contentType = "application/x-www-form-urlencoded";
        private int timeoutMs = 10000;
        /**
         * Zero by default, which means one try and no retry.
         */
        private int retryCount;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder addParam(String key, Object value) {
            // A null value is sent as an empty string and any other value as String.valueOf. A
            // repeated key replaces the earlier value but keeps its first position.
            params.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /** Timeout of one try, further tries after a network failure; the backoff is not used. */
        public Builder setRetryPolicy(int timeoutMs, int retryCount, float backoff) {
            this.timeoutMs = timeoutMs;
            // MMCHttpClient makes up to retryCount + 1 tries in all, so 2 here allows three.
            this.retryCount = retryCount;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
