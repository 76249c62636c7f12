/*
 * Parses JSON with one shared Gson instance, which is thread-safe. fromJson and fromJsonByType do
 * the same thing, and fromJsonByClass takes a plain class instead of a generic Type.
 */
package com.velviria.lib.jieyizhuanqu.Util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJsonByType(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJsonByClass(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
