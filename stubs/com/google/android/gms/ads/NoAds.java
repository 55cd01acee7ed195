// Stand-in for the Google Mobile Ads SDK's ad serving: every load ends here, on the main looper, with no ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class NoAds {

    private static final String DOMAIN = "com.google.android.gms.ads";

    private NoAds() {
    }

    public static LoadAdError errorFor(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID.", DOMAIN);
        }
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", DOMAIN);
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static <AdT> void fail(String adUnitId, final AdLoadCallback<AdT> callback) {
        final LoadAdError error = errorFor(adUnitId);
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(error);
            }
        });
    }
}
