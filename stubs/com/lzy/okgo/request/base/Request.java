// Stand-in for OkGo's request builder (the app's private OkGo fork, not served): url, params,
// headers, cache settings and converter of one call, sent through OkHttp 3 with the client,
// common params/headers, retries and cache defaults set on MMCHttp.
package com.lzy.okgo.request.base;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.policy.BaseCachePolicy;
import com.lzy.okgo.cache.policy.LingJiCacheRequestPolicy;
import com.lzy.okgo.cache.policy.NoCachePolicy;
import com.lzy.okgo.cache.policy.NoneCacheRequestPolicy;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> implements Serializable {
    protected String url;
    protected Object tag;
    protected int retryCount;
    protected CacheMode cacheMode;
    protected String cacheKey;
    protected long cacheTime;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected transient OkHttpClient client;
    protected transient Converter<T> converter;
    protected transient BaseCachePolicy<T> cachePolicy;

    public Request(String url) {
        this.url = url;
        MMCHttp http = MMCHttp.getInstance();
        if (http.getCommonParams() != null) params.put(http.getCommonParams());
        if (http.getCommonHeaders() != null) headers.put(http.getCommonHeaders());
        retryCount = http.getRetryCount();
        cacheMode = http.getCacheMode();
        cacheTime = http.getCacheTime();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        if (retryCount < 0) throw new IllegalArgumentException("retryCount must > 0");
        this.retryCount = retryCount;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** Cache lifetime in milliseconds; -1 keeps the entry for ever. */
    public R cacheTime(long cacheTime) {
        if (cacheTime <= -1) cacheTime = -1;
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R cachePolicy(BaseCachePolicy<T> cachePolicy) {
        this.cachePolicy = cachePolicy;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        for (Map.Entry<String, String> entry : params.entrySet()) this.params.put(entry.getKey(), entry.getValue(), isReplace);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /** The given key, else the url with its query parameters. */
    public String getCacheKey() {
        if (cacheKey == null) cacheKey = urlWithParams(url, params);
        return cacheKey;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    public BaseCachePolicy<T> getCachePolicy() {
        if (cachePolicy != null) return cachePolicy;
        CacheMode mode = cacheMode == null ? CacheMode.NO_CACHE : cacheMode;
        switch (mode) {
            case LING_JI_CACHE:
                return new LingJiCacheRequestPolicy<>(this);
            case VALID_FOR_TODAY:
                return new NoneCacheRequestPolicy<T>(this) {
                    @Override
                    public boolean isCacheExpired(long cacheCreateTime, long cacheTime, long nowTime) {
                        Calendar created = Calendar.getInstance();
                        created.setTimeInMillis(cacheCreateTime);
                        Calendar now = Calendar.getInstance();
                        now.setTimeInMillis(nowTime);
                        return created.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                                || created.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
                    }
                };
            case IF_NONE_CACHE_REQUEST:
                return new NoneCacheRequestPolicy<>(this);
            default:
                return new NoCachePolicy<>(this);
        }
    }

    public abstract HttpMethod getMethod();

    protected abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder requestBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) builder.header(entry.getKey(), entry.getValue());
        if (tag != null) builder.tag(tag);
        return builder;
    }

    public okhttp3.Call getRawCall() {
        OkHttpClient http = client != null ? client : MMCHttp.getInstance().getOkHttpClient();
        return http.newCall(generateRequest());
    }

    public Call<T> adapt() {
        return new Call<>(this);
    }

    /** Sends the request on the calling thread and returns the raw response. */
    public okhttp3.Response execute() throws IOException {
        return getRawCall().execute();
    }

    public void execute(Callback<T> callback) {
        if (converter == null) converter = callback;
        adapt().execute(callback);
    }

    protected static String urlWithParams(String url, HttpParams params) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) return url;
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) builder.addQueryParameter(entry.getKey(), value);
        }
        return builder.build().toString();
    }
}
