/*
 * Adapts the Google Mobile Ads interstitial load callback to FullScreenAdManager.LoadAdCallback,
 * passing each load result straight to the wrapped callback.
 */
package com.calvoto.audiomediaconverter.helper.fullscreenad;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadForwarder extends InterstitialAdLoadCallback {
    /**
     * Set once in the constructor with no null check, so a null callback throws on the first load
     * event.
     */
    public final FullScreenAdManager.LoadAdCallback callback;

    public InterstitialLoadForwarder(FullScreenAdManager.LoadAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        this.callback.onAdFailedToLoad(error);
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // The base-class hook runs before forwarding the loaded ad.
        super.onAdLoaded(ad);
        this.callback.onAdLoaded(ad);
    }
}
