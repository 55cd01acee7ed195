// Stand-in for Mintegral's internal dimension helper (v0, member under the name the callers use):
// converts dp to pixels with the context's density (1 without a context).
package com.mbridge.msdk.foundation.tools;

import android.content.Context;

public final class v0 {

    public static int a(Context context, float dp) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        return (int) (dp * density + 0.5f);
    }
}
