package com.example.ability.util;

import com.google.gson.Gson;

/**
 * JSON that the Flutter side reads: field names as declared.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
