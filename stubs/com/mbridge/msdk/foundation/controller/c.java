// Stand-in for Mintegral's internal SDK controller (c, members under the names the callers use):
// the SDK is never started, so it has no app id and no context.
package com.mbridge.msdk.foundation.controller;

import android.content.Context;

public final class c {
    private static final c INSTANCE = new c();

    public static c n() {
        return INSTANCE;
    }

    public String b() {
        return null;
    }

    public Context d() {
        return null;
    }
}
