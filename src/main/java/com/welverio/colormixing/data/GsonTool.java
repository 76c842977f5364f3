package com.welverio.colormixing.data;

import com.google.gson.Gson;

/**
 * One Gson instance, created when the class loads and reused for every response parse.
 */
public class GsonTool {
    private static Gson gson;

    static {
        gson = new Gson();
    }

    public static Gson getInstance() {
        return gson;
    }
}
