package com.welverio.colormixing.data;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * One Gson instance, created when the class loads and reused for every response parse.
 */
public class GsonTool {
    private static Gson gson;

    static {
        gson = new Gson();
    }

    /**
     * Parses a reply with the shared instance. A body that is not JSON of that shape gives null,
     * as an empty body does, so callers keep their usual path and close their dialog.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonParseException | NumberFormatException e) {
            return null;
        }
    }
}
