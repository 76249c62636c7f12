/*
 * Holds one shared Gson with underscore field naming and wraps it so that parse failures come back
 * as null instead of exceptions; the three Type-based readers all go through fromJsonWithType and
 * behave alike.
 */
package com.talvavan.pay.http;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * The pay module's one Gson: the server's snake_case keys map to the models' camelCase fields.
 */
public class GsonUtils {

    /**
     * One instance serves every caller, since a built Gson is thread-safe.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * A null object is written as the text "null".
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Null for null, empty or malformed JSON. */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        return fromJsonWithType(json, type);
    }

    /**
     * The cast to T is unchecked, so a wrong target type fails at the caller's assignment, outside
     * this try.
     */
    public static <T> T fromJsonWithType(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJsonType(String json, Type type) {
        return fromJsonWithType(json, type);
    }
}
