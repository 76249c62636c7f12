/*
 * Converts an OkHttp response body into T with the shared Gson from GsonUtils. The target type is
 * chosen by the same order as ModelCallback: modelType, then the constructor's Class, then the
 * generic superclass's type argument. The response is closed whether or not parsing succeeds, and
 * a null body returns null.
 */
package com.talvavan.pay.http;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ModelConvert<T> implements Converter<T> {

    private Class<T> modelClass;
    private Type modelType;

    /**
     * With this constructor the fallback path is used. For a plain new ModelConvert<Foo>() the
     * generic superclass is Object, the cast throws, and only a subclass like new
     * ModelConvert<Foo>(){} resolves Foo.
     */
    public ModelConvert() {
    }

    public ModelConvert(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;

        T data;
        try {
            Gson gson = GsonUtils.getGson();
            JsonReader jsonReader = new JsonReader(body.charStream());
            if (modelType != null) {
                data = gson.fromJson(jsonReader,modelType);
            } else if (modelClass != null) {
                data = gson.fromJson(jsonReader, modelClass);
            } else {
                Type type = getClass().getGenericSuperclass();
                data = gson.fromJson(jsonReader, ((ParameterizedType) type).getActualTypeArguments()[0]);
            }
        } finally {
            // Runs even when parsing fails, so the body stream is released before the exception
            // propagates.
            response.close();
        }
        return data;
    }
}
