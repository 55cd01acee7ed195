// Stand-in for an InMobi internal logger (bm, members under the names the callers use).
package com.inmobi.media;

import android.util.Log;

public class bm {

    public void a(String tag, String message) {
        Log.d(tag, message);
    }

    public void c(String tag, String message) {
        Log.e(tag, message);
    }
}
