/*
 * Adapts one of twelve static methods of class b into a single-argument Function, binding the held
 * ad as the first argument and the applied value as the second. The mode, fixed at construction,
 * picks the method, and apply returns that method's result unchanged.
 */
package unnamed;

import androidx.arch.core.util.Function;

import org.json.JSONArray;

public final class AdObjectFunction implements Function {

public final int mode;
public final com.applovin.impl.sdk.ad.b ad;

public AdObjectFunction(com.applovin.impl.sdk.ad.b ad, int i) {
    this.mode = i;
    this.ad = ad;
}

@Override
public final Object apply(Object obj) {
    int i = this.mode;
    com.applovin.impl.sdk.ad.b ad = this.ad;
    // Modes 0 to 7, 9, 10 and every unlisted value cast the input to m5. Only mode 8 casts it to
    // JSONArray, so a wrong type throws ClassCastException before any call.
    switch (i) {
        case 0:
            return com.applovin.impl.sdk.ad.b.ဘ(ad, (com.applovin.impl.m5) obj);
        case 1:
            return com.applovin.impl.sdk.ad.b.દ(ad, (com.applovin.impl.m5) obj);
        case 2:
            return com.applovin.impl.sdk.ad.b.ॾ(ad, (com.applovin.impl.m5) obj);
        case 3:
            return com.applovin.impl.sdk.ad.b.ฆ(ad, (com.applovin.impl.m5) obj);
        case 4:
            return com.applovin.impl.sdk.ad.b.ъ(ad, (com.applovin.impl.m5) obj);
        case 5:
            return com.applovin.impl.sdk.ad.b.ˮ(ad, (com.applovin.impl.m5) obj);
        case 6:
            return com.applovin.impl.sdk.ad.b.ݔ(ad, (com.applovin.impl.m5) obj);
        case 7:
            return com.applovin.impl.sdk.ad.b.ໝ(ad, (com.applovin.impl.m5) obj);
        case 8:
            return com.applovin.impl.sdk.ad.b.ƞ(ad, (JSONArray) obj);
        case 9:
            return com.applovin.impl.sdk.ad.b.ƽ(ad, (com.applovin.impl.m5) obj);
        case 10:
            return com.applovin.impl.sdk.ad.b.ൔ(ad, (com.applovin.impl.m5) obj);
        default:
            return com.applovin.impl.sdk.ad.b.ರ(ad, (com.applovin.impl.m5) obj);
    }
}
}
