// Stands in for the YD ad SDK's Yson (com.yd.saas, not served here): JSON through Gson.
package com.yd.saas.config.utils.json;

import com.google.gson.Gson;

public class Yson {

    private static final Gson GSON = new Gson();

    public String toJson(Object value) {
        return GSON.toJson(value);
    }
}
