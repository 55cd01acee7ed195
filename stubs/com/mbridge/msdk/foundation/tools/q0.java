// Stand-in for Mintegral's internal logger (q0, members under the names the callers use).
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public final class q0 {

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void b(String tag, String message) {
        Log.e(tag, message);
    }

    public static void b(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
