// Stand-in for a Vungle internal ad view (o1, member under the name the callers use): touches are
// not consumed.
package com.vungle.ads.internal;

import android.view.MotionEvent;
import android.view.View;

public class o1 {

    public static boolean a(o1 target, View view, MotionEvent event) {
        return false;
    }
}
