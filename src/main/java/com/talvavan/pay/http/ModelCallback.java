/*
 * Parses an OkGo response body as JSON into T using the shared Gson from GsonUtils. The target
 * type is the constructor's Type if set, then modelClass, then the type argument of the generic
 * superclass. The response is closed in every case, and a null body yields null.
 */
package com.talvavan.pay.http;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 将接口返回结果解析为模型
 *
 */
public abstract class ModelCallback<T> extends AbsCallback<T> {

    private Class<T> modelClass;
    private Type modelType;

    public ModelCallback(Type type) {
        modelType = type;
    }

    public ModelCallback() {
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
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
                // This fallback needs a subclass with a concrete type, such as new
                // ModelCallback<Foo>(){}. Without one the superclass is not a ParameterizedType,
                // and the cast throws ClassCastException.
                Type type = getClass().getGenericSuperclass();
                data = gson.fromJson(jsonReader, ((ParameterizedType) type).getActualTypeArguments()[0]);
            }
        } finally {
            // Closes the response even when Gson throws; the exception still propagates.
            response.close();
        }
        return data;
    }
}
