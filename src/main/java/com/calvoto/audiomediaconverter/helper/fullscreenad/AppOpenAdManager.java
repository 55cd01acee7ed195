/*
 * Supplies app-open ads through one shared instance built on FullScreenAdManager. loadAd picks an
 * ad unit by eCPM tier and passes the platform's load result on to the base class's callback.
 * showAd attaches the content callback and presents the ad. onStart asks the base class to show an
 * available ad each time the lifecycle owner starts, using the activity the base class keeps in
 * currentActivity.
 */
package com.calvoto.audiomediaconverter.helper.fullscreenad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.helper.AdManager;
import com.calvoto.ffmpeg.nativehelper.AdsUnitIdFetcher;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenAdManager extends FullScreenAdManager<AppOpenAd> {

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a partly built instance.
     */
    private static volatile AppOpenAdManager sInstance;

    private AppOpenAdManager(MyApp myapp) {
        super(myapp);
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, done under the
     * lock, stops two threads that both saw null from each building a manager. MyApp.instance is
     * read once, at the first call.
     */
    public static AppOpenAdManager getInstance() {
        if (sInstance == null) {
            synchronized (AppOpenAdManager.class) {
                if (sInstance == null)
                    sInstance = new AppOpenAdManager(MyApp.instance);
            }
        }
        return sInstance;
    }


    @Override
    protected long getAdTimeOutInHours() {
        return 4;
    }

    @Override
    protected void loadAd(Context context, int ecpmCount, LoadAdCallback loadCallback) {

        // Tier mapping: ecpmCount 1 selects the medium unit and 2 the low unit. Any other value,
        // including 0 or a negative number, selects the high unit.
        String adUnitId;
        if (ecpmCount == 1)
            adUnitId = AdsUnitIdFetcher.appOpenAdIdEcpmMedium();
        else {
            if (ecpmCount == 2)
                adUnitId = AdsUnitIdFetcher.appOpenAdIdEcpmLow();
            else
                adUnitId = AdsUnitIdFetcher.appOpenAdIdEcpmHigh();
        }
        AppOpenAd.AppOpenAdLoadCallback requestAdCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                        super.onAdLoaded(appOpenAd);
                        // loadCallback may be null; the load result is then dropped after the
                        // superclass hook has run.
                        if (loadCallback != null)
                            loadCallback.onAdLoaded(appOpenAd);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        if (loadCallback != null)
                            loadCallback.onAdFailedToLoad(loadAdError);
                    }
                };
        AdManager.loadAd(context, adUnitId, requestAdCallback);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        super.onStart(owner);
        // Whatever currentActivity.get() returns, including null, is passed to showAdIfAvailable
        // without a check.
        if (currentActivity != null) {
            Activity activity = currentActivity.get();
            showAdIfAvailable(activity, true, null);
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        super.onStop(owner);
    }

    @Override
    protected void showAd(Activity activity, AppOpenAd ad, FullScreenContentCallback fullScreenContentCallback) {
        // The callback is set before show so that the base class receives the full-screen events
        // of this display.
        ad.setFullScreenContentCallback(fullScreenContentCallback);
        ad.show(activity);
    }
}
