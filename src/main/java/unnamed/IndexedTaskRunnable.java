/*
 * Defers one call with two captured arguments until some executor or handler calls run(). run()
 * casts first and second to the types the chosen case expects, so a caller must pair each kind
 * with arguments of matching types; otherwise a ClassCastException is thrown at run time, not at
 * construction. Most cases read first then second, but case 5 reads them in reverse, and cases 4,
 * 6 and 8 take a Context in one of the two slots.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.inmobi.media.qa0;
import com.inmobi.media.td0;
import com.inmobi.media.z90;
import com.ironsource.B1;
import com.ironsource.db;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayInitListener;
import com.vungle.ads.BidTokenCallback;

import java.util.Map;

import kotlin.Lazy;

// Runs one of several two-argument SDK callbacks, chosen by kind.
public final class IndexedTaskRunnable implements Runnable {
    /**
     * Fixed for the object's lifetime, so run() always takes the same case.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Fixes kind 5 and stores the text in first and the view in second, the layout case 5 reads
     * back; storing them the other way round would make both casts fail.
     */
    public IndexedTaskRunnable(WebView view, String text) {
        this.kind = 5;
        this.second = view;
        this.first = text;
    }

    /**
     * Nothing checks kind against the argument types here, so a mismatch only shows when run()
     * casts.
     */
    public IndexedTaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> com.applovin.impl.r8.х((com.applovin.impl.r8) first, (WebView) second);
            case 1 -> com.applovin.impl.r8.ൔ((com.applovin.impl.r8) first, (String) second);
            case 2 -> com.ironsource.s6.ൔ((com.ironsource.s6) first, (LevelPlayAdInfo) second);
            case 3 -> com.ironsource.sb.ರ((com.ironsource.sb) first, (Map) second);
            case 4 -> com.inmobi.media.t5.a((Context) first, (com.inmobi.media.t5) second);
            // Reads second as the WebView and first as the String, the reverse of field order,
            // matching the dedicated constructor above.
            case 5 -> com.applovin.impl.t8.ݔ((WebView) second, (String) first);
            case 6 -> td0.a((Intent) first, (Context) second);
            case 7 -> com.ironsource.u6.ൔ((com.ironsource.u6) first, (LevelPlayAdInfo) second);
            case 8 -> com.applovin.impl.u7.ൔ((Context) first, (String) second);
            case 9 -> com.ironsource.sdk.controller.v.ƽ((com.ironsource.sdk.controller.v) first, (String) second);
            case 10 -> com.applovin.impl.v0.ݔ((com.applovin.impl.v0) first, (Activity) second);
            case 11 -> com.vungle.ads.internal.ui.x.a((com.vungle.ads.internal.ui.view.n) first, (String) second);
            case 12 -> com.ironsource.x1.ರ((com.ironsource.x1) first, (B1) second);
            case 13 -> com.vungle.ads.internal.x2.a((BidTokenCallback) first, (Lazy) second);
            case 14 -> com.applovin.impl.x2.ൔ((AppLovinAdClickListener) first, (AppLovinAd) second);
            case 15 -> com.applovin.impl.x2.ݔ((AppLovinNativeAdLoadListener) first, (AppLovinError) second);
            case 16 -> com.applovin.impl.x2.ສ((AppLovinPostbackListener) first, (String) second);
            case 17 -> com.applovin.impl.x2.ࡒ((AppLovinNativeAdEventListener) first, (AppLovinNativeAd) second);
            case 18 -> com.applovin.impl.x2.ˮ((com.applovin.impl.p2) first, (String) second);
            case 19 -> com.applovin.impl.x2.ະ((AppLovinAdVideoPlaybackListener) first, (AppLovinAd) second);
            case 20 -> com.applovin.impl.x4.ݔ((com.applovin.impl.x4) first, (com.applovin.impl.x4.b) second);
            case 21 -> z90.a((qa0) first, (Bitmap) second);
            // Kind 22, any larger value and any negative value land here and need a
            // LevelPlayInitListener and a db.
            default -> com.ironsource.zb.ರ((LevelPlayInitListener) first, (db) second);
        }
    }
}
