package com.norrono.smarthome.util;

import com.google.gson.reflect.TypeToken;

/**
 * Parses a response body; null when it can't be parsed.
 */
public class ObjectConvertUtil {

    public static <T> T json2Object(String json, Class<T> cls) {
        try {
            return JsonHelp.getInstance().fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Parses raw&lt;elem&gt;, e.g. NetResponse&lt;UserResult&gt;.
     */
    public static Object json2Object(String json, Class raw, Class elem) {
        try {
            return new com.google.gson.Gson().fromJson(json, TypeToken.getParameterized(raw, elem).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
