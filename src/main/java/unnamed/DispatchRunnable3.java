/*
 * Runnable that delivers one stored int to a target object, with the type code choosing both the
 * class the target is cast to and the call made. The target is held as Object and cast only at run
 * time, so a mismatched code and target fail with ClassCastException. Codes 0 to 6 each name a
 * handler and any other code uses the last one.
 */
package unnamed;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.inmobi.media.cp;

import java.lang.ref.Reference;

public final class DispatchRunnable3 implements Runnable {
    public final int type;
    public final Object target;
    public final int value;

    /**
     * Parameter order is value, type, target, unlike the field order.
     */
    public DispatchRunnable3(int value, int type, Object target) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        View view;
        int type = this.type;
        int value = this.value;
        Object target = this.target;
        switch (type) {
            case 0:
                MaxAdPlacer.ൔ((MaxAdPlacer) target, value);
                return;
            // Passes value through as the font retrieval failure reason.
            case 1:
                ((ResourcesCompat.FontCallback) target).onFontRetrievalFailed(value);
                return;
            case 2:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                // The side sheet's view is held through a Reference that may be unset or already
                // cleared; in either case the call is skipped.
                Reference reference = sideSheetBehavior.ໝ;
                if (reference != null) {
                    view = (View) reference.get();
                } else {
                    view = null;
                }
                if (view != null) {
                    sideSheetBehavior.ࠂ(view, value, false);
                    return;
                }
                return;
            case 3:
                com.applovin.impl.adview.a.ॾ((com.applovin.impl.adview.a) target, value);
                return;
            case 4:
                cp.a((cp) target, value);
                return;
            case 5:
                com.applovin.impl.sdk.j.ൔ((com.applovin.impl.sdk.j.a) target, value);
                return;
            case 6:
                com.applovin.impl.r2.х((com.applovin.impl.r2) target, value);
                return;
            default:
                com.inmobi.media.w6.a((com.inmobi.media.w6) target, value);
                return;
        }
    }
}
