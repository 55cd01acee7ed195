// Stand-in for Vungle (Liftoff) VunglePrivacySettings: accepts the GDPR status the app sets; no Vungle SDK runs here.
package com.vungle.ads;

public final class VunglePrivacySettings {

    private VunglePrivacySettings() {
    }

    public static void setGDPRStatus(boolean optIn, String messageVersion) {
    }
}
