// Stand-in for Mintegral's internal settings manager (i, member under the name the callers use):
// it holds no settings.
package com.mbridge.msdk.setting;

public class i {

    public g f(String appId) {
        return null;
    }
}
