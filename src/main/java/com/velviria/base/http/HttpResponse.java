/*
 * Carries a finished exchange from MMCHttpClient to listeners; status and body stay raw, and
 * getContent decodes the body as UTF-8 on each call.
 */
package com.velviria.base.http;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** An answer: status, headers, body and the time the exchange took. */
public class HttpResponse {

    private final int statusCode;
    private final byte[] data;
    private final Map<String, String> headers;
    /**
     * Milliseconds from queuing the first try to reading the body, failed tries included.
     */
    private final long networkTimeMs;

    public HttpResponse(int statusCode, byte[] data, Map<String, String> headers, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.networkTimeMs = networkTimeMs;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getData() {
        return data;
    }

    public String getContent() {
        return new String(data, StandardCharsets.UTF_8);
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }
}
