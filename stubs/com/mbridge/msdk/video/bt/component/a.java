// Stand-in for a Mintegral internal video component listener (a, member under the name the callers
// use).
package com.mbridge.msdk.video.bt.component;

public class a {

    public void a(Object target, String message) {
    }
}
