/*
 * Wraps one shared Gson instance that turns JSON text into an object of a given type and turns
 * objects back into JSON text.
 */
package com.cydetia.android.base.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 工具（Gson）
 */
public class JSONUtil {

    private static final Gson gson = new Gson();

    public static Object parseJSON(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJSON(Object object) {
        return gson.toJson(object);
    }
}
