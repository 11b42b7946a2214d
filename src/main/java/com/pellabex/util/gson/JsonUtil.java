package com.pellabex.util.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON through Gson. Parsing returns null for text that is not JSON of the expected shape.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();
    private static final Gson GSON_WITH_NULLS = new GsonBuilder().serializeNulls().create();

    private JsonUtil() {
    }

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Every field, null ones included. */
    public static String parseBeanToJson(Object bean) {
        return GSON_WITH_NULLS.toJson(bean);
    }

    /** Fields that are null are left out. */
    public static String parseBeanToJsonIgnore(Object bean) {
        return GSON.toJson(bean);
    }

    public static String parseMapToJson(Map<?, ?> map) {
        return GSON.toJson(map);
    }

    public static HashMap<String, Object> parseJsonToMap(String json) {
        try {
            return GSON.fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
