package com.obnetor.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson helper that turns a response string into the callbacks' result types.
 */
public final class Convert {

    private static final Gson GSON = new Gson();

    private Convert() {
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
