/*
 * Reacts to an activity handed to its callback by running one of two static p methods with the
 * three stored objects and that activity. kind 0 treats the activity as the ad-unit detail screen;
 * any other kind treats it as the waterfall-segments screen.
 */
package unnamed;

import android.app.Activity;

import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.applovin.mediation.MaxDebuggerWaterfallSegmentsActivity;

public final class DebuggerActivityListener implements com.applovin.impl.d.b {
    public final com.applovin.impl.n info;
    public final com.applovin.impl.n2 sdk;
    public final com.applovin.impl.sdk.l target;
    public final int kind;

    public DebuggerActivityListener(com.applovin.impl.n info, com.applovin.impl.n2 sdk, com.applovin.impl.sdk.l target,
            int i) {
        this.kind = i;
        this.info = info;
        this.sdk = sdk;
        this.target = target;
    }

    @Override
    public final void a(Activity activity) {
        int kind = this.kind;
        com.applovin.impl.sdk.l target = this.target;
        com.applovin.impl.n2 sdk = this.sdk;
        com.applovin.impl.n info = this.info;
        // The cast must match the kind: an activity of the other type throws ClassCastException
        // before any call is made.
        switch(kind) {
        case 0:
            com.applovin.impl.p.ݔ(info, sdk, target, (MaxDebuggerAdUnitDetailActivity)activity);
            break;
        default:
            com.applovin.impl.p.ರ(info, sdk, target, (MaxDebuggerWaterfallSegmentsActivity)activity);
        }

    }
}
