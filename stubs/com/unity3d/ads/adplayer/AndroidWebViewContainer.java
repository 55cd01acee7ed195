// Stand-in for Unity Ads' AndroidWebViewContainer: only its touch handler (under the name the
// callers use) is used; no web view is shown, so touches are not consumed.
package com.unity3d.ads.adplayer;

import android.view.MotionEvent;
import android.view.View;

public final class AndroidWebViewContainer {

    public static boolean ൔ(AndroidWebViewContainer container, View view, MotionEvent event) {
        return false;
    }
}
