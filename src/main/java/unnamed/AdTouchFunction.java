/*
 * Captures an ad, a motion event and a flag so that a later apply call can pass them, with its m5
 * argument, to the static ࡒ method of b.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.arch.core.util.Function;

import com.applovin.impl.m5;
import com.applovin.impl.sdk.ad.b;

public final class AdTouchFunction implements Function {
    public final b ad;
    public final MotionEvent event;
    public final boolean useFlag;

    public AdTouchFunction(b ad, MotionEvent event, boolean useFlag) {
        this.ad = ad;
        this.event = event;
        this.useFlag = useFlag;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object input) {
        boolean useFlag = this.useFlag;
        // The input is cast to m5, so a non-null argument of any other type throws
        // ClassCastException here.
        return b.ࡒ(this.ad, this.event, useFlag, (m5) input);
    }
}
