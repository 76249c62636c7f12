/*
 * Shares one Gson instance for every conversion. fromJson and parseJson do the same parse, and
 * parseJson returns it as a plain Object.
 */
package com.velviria.fengshui.lib_base.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** One shared Gson for the app's JSON. */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Takes a Type, so generic targets such as a list of beans keep their element type.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static Object parseJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
