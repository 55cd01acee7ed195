// Stand-in for Google Mobile Ads' MobileAds: initialize reports completion at once; no adapter is started.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        NoAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    /**
     * Discards the configuration, which the SDK applies to later ad requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
