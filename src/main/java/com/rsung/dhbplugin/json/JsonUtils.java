package com.rsung.dhbplugin.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON through gson. The encoders give the JSON text of an object (e.g. the "val" of a request);
 * the parsers give null for text that does not parse. The value getters walk a key path through
 * JSON objects: a string comes back as String, true/false as Boolean, a number as its text, an
 * object or array as its JSON text, and a missing key or JSON null as null.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String encode(Object object) {
        return toJson(object);
    }

    public static String encodeParams(Object object) {
        return toJson(object);
    }

    public static String mapToJson(Object object) {
        return toJson(object);
    }

    public static String toContentJson(Object object) {
        return toJson(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /** A JSON object of plain values as a map of their texts. */
    public static Map<String, String> toMap(String json) {
        try {
            return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Map<String, String> jsonToMap(String json) {
        return toMap(json);
    }

    public static Object getValue(String json, String... keys) {
        JsonElement element;
        try {
            element = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
        for (String key : keys) {
            if (!element.isJsonObject()) {
                return null;
            }
            element = ((JsonObject) element).get(key);
            if (element == null) {
                return null;
            }
        }
        if (element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            return primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString();
        }
        return element.toString();
    }

    public static Object getField(String json, String... keys) {
        return getValue(json, keys);
    }

    public static Object getJsonValue(String json, String... keys) {
        return getValue(json, keys);
    }

    public static Object getNestedField(String json, String... keys) {
        return getValue(json, keys);
    }

    public static Object getNestedValue(String json, String... keys) {
        return getValue(json, keys);
    }

    public static Object getString(String json, String... keys) {
        return getValue(json, keys);
    }

    /** True when the reply's "code" is "100", the server's success code. */
    public static boolean isSuccess(String json) {
        return "100".equals(getValue(json, "code"));
    }

    public static boolean isValid(String json) {
        return isSuccess(json);
    }
}
