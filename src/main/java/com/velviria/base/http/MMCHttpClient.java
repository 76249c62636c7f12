/*
 * Turns an HttpRequest into an OkHttp call, runs it asynchronously or blocking, and hands the
 * result to a listener on the main thread. call builds the OkHttp request after
 * MMCHostManage.replaceHost rewrites the url. toResponse reads the whole body, and deliver
 * converts it to the listener's T, which resultType finds by reflection on the listener's class.
 * One OkHttpClient backs every call, and each call gets a derived client with its own call
 * timeout, so cancel can find queued and running calls by tag.
 */
package com.velviria.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.velviria.base.http.error.HttpError;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The HttpClient over OkHttp. Results are delivered on the main thread. */
public class MMCHttpClient implements HttpClient {

    private static MMCHttpClient instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads asking at the same time get the same instance.
     */
    public static synchronized MMCHttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new MMCHttpClient();
        }
        return instance;
    }

    @Override
    public <T> void request(HttpRequest request, HttpListener<T> listener) {
        request(request, listener, null);
    }

    @Override
    public <T> void request(final HttpRequest request, final HttpListener<T> listener, Object tag) {
        // Taken once before the first try, so the time in HttpResponse also counts failed tries
        // and their retries.
        final long start = System.currentTimeMillis();
        call(request, tag).enqueue(new Callback() {
            // The same callback object is reused for every cloned call, so this count carries over
            // from try to try.
            private int tries;

            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call is never retried. With retryCount 2, failures with tries at 0
                // and 1 re-enqueue a clone (tries becomes 1, then 2). The third failure finds 2 <
                // 2 false and reports an HttpError with status -1.
                if (!call.isCanceled() && tries++ < request.getRetryCount()) {
                    // A Call that has run cannot be enqueued again, so a fresh clone with the same
                    // request and tag is sent.
                    call.clone().enqueue(this);
                    return;
                }
                deliver(listener, null, new HttpError(String.valueOf(e.getMessage()), -1, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HttpResponse result;
                try {
                    result = toResponse(response, start);
                } catch (IOException e) {
                    // toResponse closes the response on success; this covers a failure while it
                    // reads the body.
                    response.close();
                    deliver(listener, null, new HttpError(String.valueOf(e.getMessage()), -1, e));
                    return;
                }
                // A non-2xx answer still passes its HttpResponse, so the listener gets onResponse,
                // then onError with that status code.
                deliver(listener, result, response.isSuccessful() ? null
                        : new HttpError("HTTP " + response.code(), response.code(), null));
            }
        });
    }

    public <T> void sendRequest(HttpRequest request, HttpListener<T> listener) {
        request(request, listener, null);
    }

    public <T> void sendRequestWithTag(HttpRequest request, HttpListener<T> listener, Object tag) {
        request(request, listener, tag);
    }

    /** Blocks until the answer; its body, or null on failure. */
    public String sendRequestSync(HttpRequest request, Object tag) {
        // Makes up to retryCount + 1 tries. Only an IOException leads to another try; any answer,
        // even a failing status, returns at once.
        for (int i = 0; i <= request.getRetryCount(); i++) {
            try (Response response = call(request, tag).execute()) {
                return response.isSuccessful() && response.body() != null ? response.body().string() : null;
            } catch (IOException e) {
                // tried again below
            }
        }
        return null;
    }

    @Override
    public void cancel(Object tag) {
        // Without a tag nothing can be matched, so requests sent with a null tag cannot be
        // cancelled here.
        if (tag == null) {
            return;
        }
        // A cancelled enqueued call ends in onFailure, which sees isCanceled, skips the retry and
        // delivers an error.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancelByTag(Object tag) {
        cancel(tag);
    }

    private Call call(HttpRequest request, Object tag) {
        Request.Builder builder = new Request.Builder().tag(tag);
        // Placeholder hosts go to the replacement server through MMCHostManage's forwarding table.
        String target = com.lzy.okgo.utils.MMCHostManage.getInstance().replaceHost(request.getUrl());
        // GET puts the params in the query string; any other method value sends a POST.
        if (request.getMethod() == HttpRequest.GET) {
            HttpUrl.Builder url = HttpUrl.get(target).newBuilder();
            for (Map.Entry<String, String> e : request.getParams().entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(url.build()).get();
        } else {
            RequestBody body;
            // A content type containing "json" sends the params as one JSON object of string
            // values, e.g. {"a":"1"}; otherwise they go as a urlencoded form.
            if (request.getContentType() != null && request.getContentType().contains("json")) {
                body = RequestBody.create(MediaType.get(request.getContentType()), new JSONObject(request.getParams()).toString());
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : request.getParams().entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                body = form.build();
            }
            builder.url(target).post(body);
        }
        // newBuilder shares the base client's dispatcher and pool, so cancel, which searches
        // client.dispatcher(), still finds these calls. callTimeout bounds one whole try, from
        // connect to body read.
        OkHttpClient timed = client.newBuilder().callTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS).build();
        return timed.newCall(builder.build());
    }

    private static HttpResponse toResponse(Response response, long start) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String name : response.headers().names()) {
            headers.put(name, response.header(name));
        }
        // A missing body becomes an empty array, so getContent yields an empty string rather than
        // failing.
        byte[] data = response.body() == null ? new byte[0] : response.body().bytes();
        // The body is already held in data, so closing here frees the connection before delivery.
        response.close();
        return new HttpResponse(response.code(), data, headers, System.currentTimeMillis() - start);
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(final HttpListener<T> listener, final HttpResponse response, final HttpError failure) {
        // With no listener the result is dropped, after the body has already been read.
        if (listener == null) {
            return;
        }
        main.post(() -> {
            // The finally makes onFinish run even when conversion fails or a callback throws.
            try {
                if (response != null) {
                    listener.onResponse(response);
                }
                if (failure != null) {
                    listener.onError(failure);
                } else {
                    T value;
                    try {
                        // response is not null here, because deliver is only called with a null
                        // response together with a failure.
                        value = (T) convert(response, resultType(listener.getClass()));
                    } catch (Exception e) {
                        // A body that cannot be converted, e.g. plain text for a JSONObject
                        // listener, becomes onError with the real status code.
                        listener.onError(new HttpError("unreadable answer: " + e.getMessage(), response.getStatusCode(), e));
                        return;
                    }
                    listener.onSuccess(value);
                }
            } finally {
                listener.onFinish();
            }
        });
    }

    private static Object convert(HttpResponse response, Type type) throws Exception {
        // Types are compared by identity: byte[] gets the raw body, JSONObject a parsed object,
        // and other classes or parameterized types go through Gson.
        if (type == byte[].class) {
            return response.getData();
        }
        if (type == JSONObject.class) {
            return new JSONObject(response.getContent());
        }
        // When T cannot be found, or is still a type variable, the body is handed over as text.
        if (type == null || type == String.class || type == Object.class || type instanceof java.lang.reflect.TypeVariable) {
            return response.getContent();
        }
        return new Gson().fromJson(response.getContent(), type);
    }

    /** The T a listener class was declared with, or null. */
    private static Type resultType(Class<?> cls) {
        // Walks from the listener's class up through its superclasses, looking first at the
        // generic superclass of each, then at its generic interfaces.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type[] types = new Type[c.getGenericInterfaces().length + 1];
            types[0] = c.getGenericSuperclass();
            System.arraycopy(c.getGenericInterfaces(), 0, types, 1, types.length - 1);
            for (Type t : types) {
                if (t instanceof ParameterizedType) {
                    Type raw = ((ParameterizedType) t).getRawType();
                    // Only a direct HttpListener<X> or DefaultHttpListener<X> counts. For example,
                    // new DefaultHttpListener<JSONObject>() {...} yields JSONObject, while a
                    // generic subclass passing on its own T yields a TypeVariable, which convert
                    // reads as String.
                    if (raw == HttpListener.class || raw == DefaultHttpListener.class) {
                        return ((ParameterizedType) t).getActualTypeArguments()[0];
                    }
                }
            }
        }
        return null;
    }
}
