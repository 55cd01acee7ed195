// Stand-in for AppLovin's JsonUtils: only getJSONArray is used.
package com.applovin.impl.sdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {

    private JsonUtils() {
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray fallback) {
        if (json == null) {
            return fallback;
        }
        JSONArray array = json.optJSONArray(key);
        return array != null ? array : fallback;
    }
}
