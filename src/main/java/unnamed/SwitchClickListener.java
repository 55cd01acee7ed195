/*
 * Serves as one View.OnClickListener class for many clickable owners. The constructor stores an
 * owner and a kind, and onClick casts the owner to the class that case expects, then forwards the
 * clicked view to that class's static handler. Case 0 instead calls handleClick on a
 * BrowseMediaActivity and does not pass the view. Pairing a kind with an owner of another class
 * causes ClassCastException at click time, not when the listener is attached.
 */
package unnamed;

import android.view.View;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.calvoto.audiomediaconverter.mediabrowse.BrowseMediaActivity;
import com.inmobi.media.aj0;
import com.inmobi.media.bj0;
import com.mbridge.msdk.config.component.style.StyleCpt;
import com.mbridge.msdk.config.dynamic.baseview.ComponentButton;
import com.mbridge.msdk.config.dynamic.baseview.ComponentFrameLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentGridView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentHorizontalScrollView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentImageView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentInduceClickView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentLinearLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentListView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentRelativeLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentScrollView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentTextView;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView;
import com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView;
import com.vungle.ads.NativeAd;

/** Forwards a click to one of several handlers, selected by kind. */
public final class SwitchClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    /**
     * Nothing here checks that target matches kind; the caller must choose a kind that fits the
     * target's class.
     */
    public SwitchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        // Any kind below 0 or above 24 goes to the default, which calls y1.ರ.
        switch (kind) {
            case 0:
                BrowseMediaActivity activity = (BrowseMediaActivity) target;
                int i = BrowseMediaActivity.REQUEST_CODE;
                // The clicked view is not passed on here, so handleClick runs the same way
                // whichever view was clicked.
                activity.handleClick();
                return;
            case 1:
                // Cases 1 through 12 share one pattern: each Component view class has a static ൔ
                // that receives the instance and the clicked view.
                ComponentButton.ൔ((ComponentButton) target, view);
                return;
            case 2:
                ComponentFrameLayout.ൔ((ComponentFrameLayout) target, view);
                return;
            case 3:
                ComponentGridView.ൔ((ComponentGridView) target, view);
                return;
            case 4:
                ComponentHorizontalScrollView.ൔ((ComponentHorizontalScrollView) target, view);
                return;
            case 5:
                ComponentImageView.ൔ((ComponentImageView) target, view);
                return;
            case 6:
                ComponentInduceClickView.ൔ((ComponentInduceClickView) target, view);
                return;
            case 7:
                ComponentLinearLayout.ൔ((ComponentLinearLayout) target, view);
                return;
            case 8:
                ComponentListView.ൔ((ComponentListView) target, view);
                return;
            case 9:
                ComponentRelativeLayout.ൔ((ComponentRelativeLayout) target, view);
                return;
            case 10:
                ComponentScrollView.ൔ((ComponentScrollView) target, view);
                return;
            case 11:
                ComponentTextView.ൔ((ComponentTextView) target, view);
                return;
            case 12:
                ComponentWebView.ൔ((ComponentWebView) target, view);
                return;
            case 13:
                // Case 13 casts the owner to MaxNativeAd, yet calls a static method declared on
                // MaxNativeAdView.
                MaxNativeAdView.ൔ((MaxNativeAd) target, view);
                return;
            case 14:
                MoreOfferContainerView.ݔ((MoreOfferContainerView) target, view);
                return;
            case 15:
                NativeAd.a((NativeAd) target, view);
                return;
            case 16:
                SoundImageView.ರ((SoundImageView) target, view);
                return;
            case 17:
                StyleCpt.ݔ((StyleCpt) target, view);
                return;
            case 18:
                // Case 18 casts the owner to bj0, while the handler is declared on aj0.
                aj0.a((bj0) target, view);
                return;
            case 19:
                com.applovin.impl.f1.х((com.applovin.impl.f1) target, view);
                return;
            case 20:
                com.inmobi.media.ga.a((com.inmobi.media.ga) target, view);
                return;
            case 21:
                // Case 21 likewise casts the owner to o1, while the handler is declared on
                // ui.view.k.
                com.vungle.ads.internal.ui.view.k.a((com.vungle.ads.internal.o1) target, view);
                return;
            case 22:
                com.vungle.ads.internal.ui.view.m.a((com.vungle.ads.internal.ui.view.m) target, view);
                return;
            case 23:
                com.applovin.impl.p1.ൔ((com.applovin.impl.p1) target, view);
                return;
            case 24:
                com.inmobi.media.u9.a((com.inmobi.media.u9) target, view);
                return;
            default:
                com.applovin.impl.y1.ರ((com.applovin.impl.y1) target, view);
                return;
        }
    }
}
