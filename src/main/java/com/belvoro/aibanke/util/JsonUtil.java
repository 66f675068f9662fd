/*
 * Wraps one shared Gson instance for parsing JSON into objects and serializing objects back to
 * JSON. Any exception is printed and swallowed, and the method returns null.
 */
package com.belvoro.aibanke.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {
    /**
     * A single Gson is reused across all calls.
     */
    private static Gson gson = new Gson();

    /**
     * 用 GSON 库解析非集合类型Bean对象
     */
    public static <T> T parseJson(String response, Class<T> clazz) {
        T t = null;
        try {
            t = gson.fromJson(response, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 用 GSON 库解析【集合类型】Beans对象
     */
    public static <T> T parseJson(String response, Type type) {
        // Takes a Type, such as one built with TypeToken, so generic collections keep their
        // element type.
        T t = null;
        try {
            t = gson.fromJson(response, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 用 GSON 库将对象转成 JSON String
     */
    public static String toJson(Object object) {
        String json = null;
        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
