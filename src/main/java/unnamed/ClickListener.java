/*
 * Routes a click to one of two static methods on r, chosen by the mode given at construction,
 * passing the stored target and the clicked view.
 */
package unnamed;

import android.view.View;

import com.applovin.impl.r;

public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public final r target;

    public ClickListener(r target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        r target = this.target;
        // Mode 0 calls ರ; any other value, not just 1, calls ൔ.
        switch (i) {
            case 0:
                r.ರ(target, view);
                return;
            default:
                r.ൔ(target, view);
                return;
        }
    }
}
