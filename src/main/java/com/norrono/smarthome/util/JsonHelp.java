/*
 * Shares one Gson instance through a singleton; fromJson parses text into the given class with it.
 */
package com.norrono.smarthome.util;

import com.google.gson.Gson;

public class JsonHelp {
    private static final JsonHelp INSTANCE = new JsonHelp();
    private final Gson gson = new Gson();

    public static JsonHelp getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
