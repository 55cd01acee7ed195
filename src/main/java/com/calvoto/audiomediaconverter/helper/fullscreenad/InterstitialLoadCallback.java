/*
 * Adapts the SDK's interstitial load callback to FullScreenAdManager.LoadAdCallback. Each load
 * result runs the SDK's own handler first and then forwards the loaded ad or the load error
 * unchanged.
 */
package com.calvoto.audiomediaconverter.helper.fullscreenad;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final FullScreenAdManager.LoadAdCallback callback;

    public InterstitialLoadCallback(FullScreenAdManager.LoadAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        callback.onAdLoaded(interstitialAd);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        callback.onAdFailedToLoad(loadAdError);
    }
}
