/*
 * OkGo callback that turns a response body into T with Gson. The target type comes from
 * genericType if set, otherwise rawClass, otherwise the subclass's declared type argument.
 */
package com.velviria.lib.jieyizhuanqu.Interface.iml;

import com.lzy.okgo.callback.AbsCallback;
import com.velviria.lib.jieyizhuanqu.Util.GsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求结果的json解析回调
 */
public abstract class JieYiJsonCallback<T> extends AbsCallback<T> {
    private Class<T> rawClass;
    private Type   genericType;


    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody responseBody = response.body();
        // A missing body yields null instead of a parse.
        if (responseBody == null) {
            return null;
        }

        // The body can be read only once, so the string is read a single time and parsed.
        String responseString = responseBody.string();

        if (genericType != null) {
            return GsonUtils.fromJsonByType(responseString, genericType);
        } else if (rawClass != null) {
            return GsonUtils.fromJsonByClass(responseString, rawClass);
        } else {
            // This fallback needs a subclass with a concrete argument, e.g. new
            // JieYiJsonCallback<List<Item>>(){} parses as List<Item>. A raw subclass fails the
            // ParameterizedType cast.
            Type superclass = getClass().getGenericSuperclass();
            ParameterizedType parameterized = (ParameterizedType) superclass;
            Type type = parameterized.getActualTypeArguments()[0];
            return GsonUtils.fromJsonByType(responseString, type);
        }
    }
}
