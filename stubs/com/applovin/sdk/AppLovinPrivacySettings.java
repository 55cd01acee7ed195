// Stand-in for AppLovin's AppLovinPrivacySettings: accepts the privacy flags the app sets; no AppLovin SDK runs here.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
    }
}
