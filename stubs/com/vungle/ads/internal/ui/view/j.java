// Stand-in for a Vungle internal view (j, member under the name the callers use): touches are not
// consumed.
package com.vungle.ads.internal.ui.view;

import android.view.MotionEvent;
import android.view.View;

public class j {

    public static boolean a(j target, View view, MotionEvent event) {
        return false;
    }
}
