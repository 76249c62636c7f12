// Stand-in for OkGo's body-less request (the app's private OkGo fork, not served): params go into the query.
package com.lzy.okgo.request.base;

@SuppressWarnings("rawtypes")
public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {
    public NoBodyRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return requestBuilder().url(urlWithParams(url, params)).method(getMethod().name(), null).build();
    }
}
