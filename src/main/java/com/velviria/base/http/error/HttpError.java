package com.velviria.base.http.error;

/** A failed request: no answer (network), or an answer with a failing status. */
public class HttpError extends Exception {

    private final int statusCode;

    public HttpError(String message, int statusCode, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    /** HTTP status, or -1 when no answer came. */
    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    @Override
    public String toString() {
        return "HttpError(" + statusCode + "): " + getMessage();
    }
}
