/*
 * Manages interstitial ads as a lazily built singleton on top of FullScreenAdManager's pool of
 * preloaded ads. showAd does nothing while the user should not see ads, while this manager is
 * showing, or while another manager is showing. It takes the oldest preloaded ad and starts a
 * reload when the pool is empty. It shows the ad only if throttling allows it, and otherwise hands
 * the ad to recycle. The shared showing flag is set before display and cleared by the content
 * callbacks, and only then can the next ad be shown.
 */
package com.calvoto.audiomediaconverter.helper.fullscreenad;

import android.app.Activity;
import android.content.Context;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.activity.AdActivity;
import com.calvoto.audiomediaconverter.helper.AdManager;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.calvoto.ffmpeg.nativehelper.AdsUnitIdFetcher;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.ref.WeakReference;

public class InterstitialAdManager extends FullScreenAdManager<InterstitialAd> {

    /**
     * Double-checked locking: the volatile field lets most calls skip the lock, and the second
     * check inside the lock stops two threads from each building an instance.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager(MyApp.instance);
                }
            }
        }
        return instance;
    }

    public static volatile InterstitialAdManager instance;

    /**
     * Returns true only when an ad was actually handed to the SDK to show. Every false path leaves
     * the showing flag unchanged.
     */
    public final boolean showAd(
            final AdActivity activity,
            final AdActivity.FullScreenContentCallbackImpl callback) {
        if (!InApp.getInstance().shouldShowAds() || showing) return false;
        // Another manager already showing a full screen ad blocks this one
        for (WeakReference<FullScreenAdManager<?>> reference : managers) {
            FullScreenAdManager<?> manager = reference.get();
            if (manager != null && manager != this && manager.showing) return false;
        }
        final AdHolder<InterstitialAd> holder;
        if (!adHolders.isEmpty()) {
            // Holders are taken from the front of the list, so the oldest preloaded ad is used
            // first.
            holder = adHolders.remove(0);
        } else {
            holder = null;
        }
        if (holder == null) {
            loadAd();
        }
        if (holder == null) {
            loadAd();
            return false;
        } else {
            long currentTime = currentTime();
            // At least two minutes between ads and at most two ads shown
            if (currentTime - lastShownTime >= 120000L && shownCount < 2) {
                // The flag and the counters are updated before show, so a repeat call during the
                // display returns false straight away.
                showing = true;
                lastShownTime = currentTime;
                ++shownCount;
                // Both the failure path and the dismissal path clear showing before forwarding to
                // the optional caller callback. Without this, every later showAd call would return
                // false.
                holder.ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        showing = false;
                        if (callback != null) callback.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        showing = false;
                        if (callback != null) callback.onAdDismissedFullScreenContent();
                    }
                });
                holder.ad.show(activity);
                return true;
            } else {
                recycle(holder);
                return false;
            }
        }
    }

    public InterstitialAdManager(MyApp app) {
        super(app);
    }

    /**
     * Loads one ad with the request built by AdManager.buildAdRequest. The result is passed to
     * loadCallback through an InterstitialLoadForwarder.
     */
    @Override
    protected void loadAd(Context context, int ecpmCount, LoadAdCallback loadCallback) {
        // ecpmCount 1 picks the medium unit and 2 the low unit; any other value picks the high unit.
        final String adUnitId = ecpmCount == 1 ? AdsUnitIdFetcher.interstitialAdIdEcpmMedium()
                : ecpmCount == 2 ? AdsUnitIdFetcher.interstitialAdIdEcpmLow() : AdsUnitIdFetcher.interstitialAdIdEcpmHigh();
        InterstitialAd.load(context, adUnitId, AdManager.buildAdRequest(), new InterstitialLoadForwarder(loadCallback));
    }

    /**
     * The callback is attached before show so that no full-screen event from this display is
     * missed.
     */
    @Override
    protected void showAd(Activity activity, InterstitialAd ad, FullScreenContentCallback fullScreenContentCallback) {
        ad.setFullScreenContentCallback(fullScreenContentCallback);
        ad.show(activity);
    }
}
