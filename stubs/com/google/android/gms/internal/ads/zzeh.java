// Stand-in for a Google Mobile Ads internal logger (zzeh, member under the name the callers use).
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzeh {

    public static void ݔ(String tag, String message) {
        Log.w(tag, message);
    }
}
