/*
 * Wraps one shared Gson instance for converting objects to and from JSON, and uses org.json to
 * read a single field.
 */
package com.zennolio.gamesdk.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * json对象中key对应的值
     */
    public static String getValue(String json, String key) throws JSONException {
        // Throws JSONException when the text is not an object or the key is missing; a non-string
        // value such as 5 comes back as "5".
        return new JSONObject(json).getString(key);
    }
}
