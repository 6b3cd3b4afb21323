/*
 * Parses JSON text into an instance of the given class, using one Gson object that every call
 * shares.
 */
package com.qualatra.evzhuangjia.util;

import com.google.gson.Gson;

/**
 * Json解析工具
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
