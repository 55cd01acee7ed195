/*
 * Holds a single ad banner whose size is chosen from the adSize XML attribute. The constructor
 * only records the mode and sets the background; the ad view itself is built in a posted runnable,
 * once a layout pass may have given the container a width. loadAd2 loads into that ad view and,
 * while it does not exist yet, posts itself again until it does. Both the adaptive size path and
 * loadAd2 cast the context to Activity.
 */
package com.calvoto.audiomediaconverter.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ipaulpro.afilechooser.utils.AndroidVersions;

@SuppressWarnings({"Convert2Diamond", "unused"})
public class BannerAdContainer extends FrameLayout {

    // Values match the integers of the adSize attribute; any other value leaves the banner at
    // SMART_BANNER.
    public static final int MOBILE_ANCHORED_ADAPTIVE_BANNER = 3;
    public static final int MOBILE_BANNER = 2;
    public static final int SMART_BANNER = 1;
    public AdView adView;
    public int adSizeMode = SMART_BANNER;

    public BannerAdContainer(@NonNull Context context) {
        this(context, null);
    }

    public BannerAdContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerAdContainer, 0, 0);
        if (a.hasValue(R.styleable.BannerAdContainer_adSize)) {
            adSizeMode = a.getInt(R.styleable.BannerAdContainer_adSize, SMART_BANNER);
        }
        a.recycle();
        removeAllViews();
        int bgColor = AppUtils.getThemeColor(getContext(), R.attr.colorSurface);
        setBackgroundColor(bgColor);
        // Posting defers creation so getWidth in createAdView can return the measured width
        // instead of 0.
        post(() -> createAdView(context));
    }

    public AdView getAd() {
        return adView;
    }

    private void createAdView(Context context) {
        adView = new AdView(context);
        AdSize adSize = AdSize.SMART_BANNER;
        if (adSizeMode == MOBILE_BANNER) {
            adSize = new AdSize(320, 50);
        } else if (adSizeMode == MOBILE_ANCHORED_ADAPTIVE_BANNER) {
            // The context must be an Activity here, or the cast throws.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Holds the display density, which divides pixels into dp below.
            float widthPixels = outMetrics.density;
            float adWidthPixels = this.getWidth();
            // A width of 0 means the view has not been laid out yet, so the window width is used
            // instead.
            if (adWidthPixels == 0.0F) {
                if (AndroidVersions.isAndroid11OrHigher) {
                    WindowManager wm = ((Activity) this.getContext()).getWindowManager();
                    final WindowMetrics currentBounds = wm.getCurrentWindowMetrics();
                    final Insets insets = currentBounds.getWindowInsets()
                            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                    // On Android 11 and up, the usable width is the window width minus the left
                    // and right system bar insets.
                    adWidthPixels = currentBounds.getBounds().width() - insets.left - insets.right;
                } else {
                    adWidthPixels = outMetrics.widthPixels;
                }
            }
            // Converts pixels to dp and truncates: 1080 px at density 2.75 gives 392.7, then 392.
            int adWidth = (int) (adWidthPixels / widthPixels);
            adSize = AdSize.getLargeAnchoredAdaptiveBannerAdSize(context, adWidth);
        }
        adView.setAdSize(adSize);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // Clears any earlier child so the container never holds more than one ad view.
        removeAllViews();
        addView(adView, lp);
    }

    // Requires an Activity context. Nothing loads once the activity is finishing or destroyed, or
    // while ads are off.
    public final void loadAd2(String id, AdListener listener) {
        Activity activity = (Activity) getContext();

        if (activity.isFinishing() || activity.isDestroyed() || !InApp.getInstance().shouldShowAds()) {
            return;
        }

        if (adView != null) {
            // The ad unit id is set only while empty, so the first id passed stays and later ids
            // are ignored.
            if (TextUtils.isEmpty(adView.getAdUnitId())) {
                adView.setAdUnitId(id);
            }
            adView.setAdListener(listener);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            // The ad view is created in a posted runnable; retry once it exists
            post(() -> loadAd2(id, listener));
        }
    }

}
