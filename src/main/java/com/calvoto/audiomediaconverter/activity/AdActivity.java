package com.calvoto.audiomediaconverter.activity;

import android.os.Bundle;

import com.calvoto.audiomediaconverter.helper.fullscreenad.InterstitialAdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Base of the screens that may show a full-screen ad. Subclasses build their content in
 * onCreateActivity; a screen whose shouldShowAd returns true preloads an interstitial and shows it
 * when the user leaves it with back.
 */
public abstract class AdActivity extends ToolBarActivity {

    /**
     * Continues the screen's flow once a full-screen ad is gone, whether it was dismissed or
     * could not be shown.
     */
    public static class FullScreenContentCallbackImpl extends FullScreenContentCallback {

        public void onAdDismissed() {
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            onAdDismissed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            onAdDismissed();
        }
    }

    @Override
    public void initContent(final Bundle savedInstanceState) {
        if (shouldShowAd())
            loadInterstitial();
        onCreateActivity(savedInstanceState);
    }

    public void onCreateActivity(final Bundle savedInstanceState) {
    }

    /**
     * Whether leaving this screen with back shows an interstitial first.
     */
    public boolean shouldShowAd() {
        return false;
    }

    public final void loadInterstitial() {
        InterstitialAdManager.getInstance().loadAd();
    }

    /**
     * Returns false when no ad is shown; the callback then is not called and the caller goes on
     * by itself.
     */
    public final boolean showAd(final FullScreenContentCallbackImpl callback) {
        if (isFinishing() || isDestroyed()) return false;
        return InterstitialAdManager.getInstance().showAd(this, callback);
    }

    @Override
    public void handleBackPress() {
        if (shouldShowAd() && showAd(new FullScreenContentCallbackImpl() {
            @Override
            public void onAdDismissed() {
                AdActivity.super.handleBackPress();
            }
        }))
            return;
        super.handleBackPress();
    }
}
