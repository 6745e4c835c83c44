package com.eltator.gamesdk.utils;

import com.google.gson.Gson;

/**
 * JSON to and from beans, over Gson. Text that does not parse gives null.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            TwLogUtils.e("fromJson: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
