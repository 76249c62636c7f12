/*
 * Turns an HTTP response body into a T with the shared Gson instance and closes the response once
 * parsing ends. The target type is an explicit Type if set, else a Class, else the generic
 * argument of the subclass declaration.
 */
package com.velviria.fengshui.pass.order.core;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.velviria.fengshui.lib_base.utils.GsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ModelCallback<T> extends AbsCallback<T> {

    private Type fromJsonType;
    private Class<T> beanClass;

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;

        T data = null;
        try {
            Gson gson = GsonUtils.getGson();
            JsonReader jsonReader = new JsonReader(body.charStream());
            if (fromJsonType != null) {  //传入Type
                data = gson.fromJson(jsonReader, fromJsonType);
            } else if (beanClass != null) { //传入Class
                data = gson.fromJson(jsonReader, beanClass);
            } else {
                // This fallback needs a direct parameterized subclass, such as an anonymous new
                // ModelCallback<Foo>(){}; otherwise the cast to ParameterizedType throws
                // ClassCastException.
                Type type = getClass().getGenericSuperclass();
                data = gson.fromJson(jsonReader, ((ParameterizedType) type).getActualTypeArguments()[0]);
            }
            return data;
        } finally {
            // Runs whether parsing succeeds or throws, so the connection is released in both
            // cases.
            response.close();
        }
    }
}
