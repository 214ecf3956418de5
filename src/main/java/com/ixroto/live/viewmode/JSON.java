package com.ixroto.live.viewmode;

import com.google.gson.Gson;

/** Parses the JSON text of device replies into their classes (null for empty or unreadable text). */
public final class JSON {
    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return GSON.fromJson(text, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
