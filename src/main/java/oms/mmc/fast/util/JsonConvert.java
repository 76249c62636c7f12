/*
 * Parses an OkHttp response body as JSON with Gson into T, then closes the response. The target
 * type comes from type first, then clazz, then the generic superclass.
 */
package oms.mmc.fast.util;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class JsonConvert<T> implements Converter<T> {
    private Type type;
    private Class<T> clazz;

    /**
     * 将返回的 response 数据转化为 Bean
     *
     * @param response Response
     * @return 转化的 Bean
     * @throws Throwable 异常
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        // A missing body gives null, with no parsing and no close.
        if (body == null) return null;
        T t;
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(body.charStream());
        if (type != null) {
            t = gson.fromJson(jsonReader, type);
        } else if (clazz != null) {
            t = gson.fromJson(jsonReader, clazz);
        } else {
            // The fallback reads T from the superclass type argument, so it needs a subclass that
            // fixes T, such as new JsonConvert<Foo>(){}.
            Type genType = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            t = gson.fromJson(jsonReader, type);
        }
        response.close();
        return t;
    }
}
