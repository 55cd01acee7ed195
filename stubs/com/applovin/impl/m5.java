// Stand-in for an AppLovin internal settings reader (m5, member under the name the callers use):
// it holds no settings and hands back the fallback.
package com.applovin.impl;

import org.json.JSONObject;

public class m5 {

    public JSONObject a(String key, JSONObject fallback) {
        return fallback;
    }
}
