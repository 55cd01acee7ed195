// Stand-in for ironSource's Logger: only i is used.
package com.ironsource.sdk.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
