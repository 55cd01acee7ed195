// Stand-in for LevelPlay (ironSource mediation): accepts the consent and metadata the app sets; no mediation runs here.
package com.unity3d.mediation;

public final class LevelPlay {

    private LevelPlay() {
    }

    public static void setConsent(boolean consent) {
    }

    public static void setMetaData(String key, String value) {
    }
}
