package com.payu.android.sdk.internal.util;

import com.payu.android.sdk.shade.com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON conversion for the SDK's stored and mocked data, over one Gson instance.
 */
public final class Json {

    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
