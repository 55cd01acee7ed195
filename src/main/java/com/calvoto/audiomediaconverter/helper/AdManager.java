/*
 * Sets up the ad SDKs when the singleton is built: the constructor applies the Mobile Ads request
 * configuration, sets consent and do-not-sell values on the mediation SDKs, starts Mobile Ads, and
 * then creates the interstitial, app-open and native ad managers. Progress is signalled through
 * two local broadcasts, one sent right after initialize is called and one from its completion
 * listener. Static helpers build plain AdRequests and load app-open ads.
 */
package com.calvoto.audiomediaconverter.helper;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.helper.fullscreenad.AppOpenAdManager;
import com.calvoto.audiomediaconverter.helper.fullscreenad.InterstitialAdManager;
import com.calvoto.ffmpeg.nativehelper.AdsUnitIdFetcher;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.mediation.LevelPlay;
import com.vungle.ads.VunglePrivacySettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager {

    public static volatile AdManager instance = null;

    /**
     * Double-checked locking on the volatile field means this path constructs at most one
     * AdManager; the method returns nothing, so callers read instance directly.
     */
    public static void getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
    }

    public AdManager() {
        final AtomicBoolean isInitialized = new AtomicBoolean(false);

        AdsUnitIdFetcher.loadLibrary();

        // The flag is new and false here, so getAndSet returns false and the block runs on each
        // construction.
        if (!isInitialized.getAndSet(true)) {
            final List<String> testDeviceList = new ArrayList<>(Arrays.asList(AdsUnitIdFetcher.testDevices()));
            // The literal ID is put at the front, ahead of the IDs from
            // AdsUnitIdFetcher.testDevices().
            testDeviceList.add(0, "YOUR_TEST_DEVICE_ID");
            // Set before MobileAds.initialize below, so it is in place from the first request; ad
            // content is capped at rating T.
            RequestConfiguration configuration = new RequestConfiguration.Builder().setMaxAdContentRating("T").setTestDeviceIds(testDeviceList).build();
            MobileAds.setRequestConfiguration(configuration);

            // Consent values reach the mediation SDKs before Mobile Ads starts; a RuntimeException
            // anywhere in here is swallowed, so the broadcast and manager setup below still run.
            try {
                MetaData metaData = new MetaData(MyApp.instance);
                metaData.set("gdpr.consent", true);
                metaData.commit();

                metaData = new MetaData(MyApp.instance);
                metaData.set("privacy.consent", true);
                metaData.commit();

                LevelPlay.setConsent(true);
                LevelPlay.setMetaData("do_not_sell", "true");
                AppLovinPrivacySettings.setHasUserConsent(true, MyApp.instance);
                AppLovinPrivacySettings.setDoNotSell(true, MyApp.instance);
                VunglePrivacySettings.setGDPRStatus(true, "v1.0.0");
                MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(MyApp.instance, 1);
                MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(false);

                MobileAds.initialize(MyApp.instance, new OnInitializationCompleteListener() {

                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        LocalBroadcastManager.getInstance(MyApp.instance).sendBroadcast(new Intent("AdUtils.ActionMobileAdsInitializeComplete").setPackage(MyApp.instance.getPackageName()));
                    }
                });
            } catch (RuntimeException e) {

            }

            // Sent as soon as initialize returns, without waiting for the completion listener, and
            // also when the try block threw.
            LocalBroadcastManager.getInstance(MyApp.instance).sendBroadcast(new Intent("AdUtils.ActionMobileAdsPreInitialize").setPackage(MyApp.instance.getPackageName()));
        }

        // The manager singletons are created only after the SDK setup above has been started.
        InterstitialAdManager.getInstance();
        AppOpenAdManager.getInstance();
        NativeAdManager.getInstance();
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Each load builds a new empty AdRequest through buildAdRequest.
     */
    public static void loadAd(Context context, String adUnitId, AppOpenAd.AppOpenAdLoadCallback loadCallback) {
        AppOpenAd.load(context, adUnitId, buildAdRequest(), loadCallback);
    }
}
