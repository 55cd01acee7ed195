/*
 * Binds a native ad to a selector so that apply() forwards the ad and its argument to one of nine
 * static AppLovinNativeAdImpl methods and returns that method's result.
 */
package unnamed;

import androidx.arch.core.util.Function;

import com.applovin.impl.m5;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;

import org.json.JSONArray;

public final class NativeAdDispatcher implements Function {
    // Selects which mapping apply() performs
    public final int type;
    public final AppLovinNativeAdImpl nativeAd;

    public NativeAdDispatcher(AppLovinNativeAdImpl appLovinNativeAdImpl, int i) {
        this.type = i;
        this.nativeAd = appLovinNativeAdImpl;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return AppLovinNativeAdImpl.ൔ(this.nativeAd, (m5) obj);
            case 1:
                // Selector 1 is the only branch that expects a JSONArray. Every other branch casts
                // its argument to m5, so an argument of the wrong type throws ClassCastException.
                return AppLovinNativeAdImpl.ॾ(this.nativeAd, (JSONArray) obj);
            case 2:
                return AppLovinNativeAdImpl.દ(this.nativeAd, (m5) obj);
            case 3:
                return AppLovinNativeAdImpl.ݔ(this.nativeAd, (m5) obj);
            case 4:
                return AppLovinNativeAdImpl.х(this.nativeAd, (m5) obj);
            case 5:
                return AppLovinNativeAdImpl.ರ(this.nativeAd, (m5) obj);
            case 6:
                return AppLovinNativeAdImpl.ࡒ(this.nativeAd, (m5) obj);
            case 7:
                return AppLovinNativeAdImpl.ƞ(this.nativeAd, (m5) obj);
            // Selectors 8 and above, and negatives, reach this default.
            default:
                return AppLovinNativeAdImpl.ъ(this.nativeAd, (m5) obj);
        }
    }
}
