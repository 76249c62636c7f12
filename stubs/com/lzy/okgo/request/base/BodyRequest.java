// Stand-in for OkGo's request with a body (the app's private OkGo fork, not served): params go into
// a form body unless a string body is given.
package com.lzy.okgo.request.base;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    protected RequestBody requestBody;
    protected final Map<String, File> files = new LinkedHashMap<>();

    public BodyRequest(String url) {
        super(url);
    }

    public R upString(String string) {
        requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), string);
        return (R) this;
    }

    /** A file part: the body is then sent as multipart form data. */
    public R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    public R upJson(String json) {
        requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        return (R) this;
    }

    @Override
    protected okhttp3.Request generateRequest() {
        RequestBody body = requestBody;
        String target = url;
        if (body == null && !files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) multipart.addFormDataPart(entry.getKey(), value);
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                // Each file is sent as application/octet-stream; OkGo guesses the type from the
                // file name.
                multipart.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
            }
            body = multipart.build();
        } else if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) form.add(entry.getKey(), value);
            }
            body = form.build();
        } else {
            // A string or JSON body always moves the params into the URL here; OkGo does that only
            // when isSpliceUrl is set.
            target = urlWithParams(url, params);
        }
        return requestBuilder().url(target).method(getMethod().name(), body).build();
    }
}
