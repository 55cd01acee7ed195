// Stand-in for Google Mobile Ads' AdView: an empty view; loadAd answers "no ad" to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The SDK throws if the ad size or unit ID is unset, but this stub posts a failure instead.
     */
    public void loadAd(AdRequest adRequest) {
        final AdListener listener = adListener;
        final LoadAdError error = NoAds.errorFor(adUnitId);
        if (listener == null) {
            return;
        }
        NoAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(error);
            }
        });
    }
}
