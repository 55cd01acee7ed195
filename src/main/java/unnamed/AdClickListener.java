/*
 * Click listener that forwards each click, with the ad, the stored l object, the activity and the
 * clicked view, to a static handler: mode 0 goes to b2's handler and any other mode to c2's.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public final class AdClickListener implements View.OnClickListener {
    public final int mode;
    public final com.applovin.impl.sdk.l listener;
    public final Activity activity;
    public final com.applovin.impl.sdk.ad.b ad;
    public final com.applovin.impl.y1 parent;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The parent field is typed y1 but is cast to b2 here and to c2 below, so the
                // parent must match the mode or the click throws ClassCastException.
                com.applovin.impl.b2.ĸ((com.applovin.impl.b2) this.parent, this.ad, this.listener, this.activity, view);
                return;
            default:
                com.applovin.impl.c2.ĸ((com.applovin.impl.c2) this.parent, this.ad, this.listener, this.activity, view);
                return;
        }
    }

    public AdClickListener(com.applovin.impl.y1 parent, com.applovin.impl.sdk.ad.b ad, com.applovin.impl.sdk.l listener, Activity activity, int mode) {
        this.mode = mode;
        this.parent = parent;
        this.ad = ad;
        this.listener = listener;
        this.activity = activity;
    }
}
