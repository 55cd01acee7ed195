/*
 * Implements the d.b callback by routing the received Activity, together with the held n and l, to
 * one of two static methods of q. Mode 0 expects a MaxDebuggerAdUnitDetailActivity and calls ݔ;
 * any other mode expects a MaxDebuggerAdUnitWaterfallsListActivity and calls ರ.
 */
package unnamed;

import android.app.Activity;

import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity;

public final class MaxDebuggerActivityListener implements com.applovin.impl.d.b {

    public final int mode;
    public final com.applovin.impl.n owner;
    public final com.applovin.impl.sdk.l sdk;

    public MaxDebuggerActivityListener(com.applovin.impl.n owner, com.applovin.impl.sdk.l sdk, int i) {
        this.mode = i;
        this.owner = owner;
        this.sdk = sdk;
    }

    @Override
    public final void a(Activity activity) {
        int i = this.mode;
        com.applovin.impl.sdk.l sdk = this.sdk;
        com.applovin.impl.n owner = this.owner;
        // An Activity of the other type fails with ClassCastException before q is reached.
        switch (i) {
            case 0:
                com.applovin.impl.q.ݔ(owner, sdk, (MaxDebuggerAdUnitDetailActivity) activity);
                return;
            default:
                com.applovin.impl.q.ರ(owner, sdk, (MaxDebuggerAdUnitWaterfallsListActivity) activity);
                return;
        }
    }
}
