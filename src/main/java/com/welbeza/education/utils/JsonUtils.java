package com.welbeza.education.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Reads the server's answers, JSON objects of the form {"code":…,"message":…,"data":…}.
 */
public class JsonUtils {

    public static String parseMessage(String result) {
        return getStringValue(result, "message");
    }

    /**
     * The "data" member as JSON text, or "" when there is none.
     */
    public static String pareseData(String result) {
        return getStringValue(result, "data");
    }

    /**
     * The member's text: a string as it is, anything else as JSON; "" when the text is no object
     * or lacks the member.
     */
    public static String getStringValue(String json, String key) {
        JsonObject object = parseObject(json);
        JsonElement value = object == null ? null : object.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * The object that the text holds, or null when the text is empty or holds no object.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        JsonObject object = parseObject(json);
        return object == null ? null : new Gson().fromJson(object, classOfT);
    }

    private static JsonObject parseObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
