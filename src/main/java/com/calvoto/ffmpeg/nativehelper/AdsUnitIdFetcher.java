package com.calvoto.ffmpeg.nativehelper;

/**
 * Hands the ad unit ids to the ad managers. The ids are kept out of this build, so every getter
 * hands none and the ad requests made with them fill nothing.
 */
public final class AdsUnitIdFetcher {

    private static final String[] NO_DEVICES = new String[0];

    private AdsUnitIdFetcher() {
    }

    public static void loadLibrary() {
    }

    public static String[] testDevices() {
        return NO_DEVICES.clone();
    }

    public static String appOpenAdIdEcpmHigh() {
        return null;
    }

    public static String appOpenAdIdEcpmMedium() {
        return null;
    }

    public static String appOpenAdIdEcpmLow() {
        return null;
    }

    public static String interstitialAdIdEcpmHigh() {
        return null;
    }

    public static String interstitialAdIdEcpmMedium() {
        return null;
    }

    public static String interstitialAdIdEcpmLow() {
        return null;
    }

    public static String nativeAdId() {
        return null;
    }
}
