// Stand-in for Mintegral's internal image loader (b, member under the name the callers use): it
// loads nothing.
package com.mbridge.msdk.foundation.same.image;

import android.content.Context;

public final class b {
    private static final b INSTANCE = new b();

    public static b a(Context context) {
        return INSTANCE;
    }
}
