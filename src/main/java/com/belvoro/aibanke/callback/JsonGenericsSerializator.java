/*
 * Turns a response body into an instance of the given class with one shared Gson. Gson instances
 * are thread-safe, so the static field can serve concurrent callbacks.
 */
package com.belvoro.aibanke.callback;

import com.google.gson.Gson;

/**
 * Gson-backed serializer for GenericsCallback. Malformed JSON throws, which okhttputils passes to
 * the callback's onError.
 */
public class JsonGenericsSerializator implements IGenericsSerializator {
    private static Gson gson = new Gson();

    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        return gson.fromJson(response, classOfT);
    }
}
