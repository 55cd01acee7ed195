// Stand-in for AppLovin's internal logger (p, member under the name the callers use).
package com.applovin.impl.sdk;

import android.util.Log;

public class p {

    public void a(String tag, String message) {
        Log.d(tag, message);
    }
}
