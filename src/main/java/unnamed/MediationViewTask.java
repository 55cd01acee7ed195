/*
 * Carries a host, a container view, a lifecycle and an activity so that one of two static methods
 * of h can run later, as a Runnable, with all four.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.applovin.impl.mediation.h;

public final class MediationViewTask implements Runnable {
    public final int mode;
    public final h host;
    public final Lifecycle lifecycle;
    public final Activity activity;
    public final ViewGroup container;

    public MediationViewTask(h host, ViewGroup container, Lifecycle lifecycle, Activity activity, int i) {
        this.mode = i;
        this.host = host;
        this.container = container;
        this.lifecycle = lifecycle;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        Activity activity = this.activity;
        Lifecycle lifecycle = this.lifecycle;
        ViewGroup viewGroup = this.container;
        h host = this.host;
        // Only mode 0 selects ƽ; any other value, including negatives, selects ൔ. Both calls
        // receive host, container, lifecycle and activity in that order.
        switch (i) {
            case 0:
                h.ƽ(host, viewGroup, lifecycle, activity);
                return;
            default:
                h.ൔ(host, viewGroup, lifecycle, activity);
                return;
        }
    }
}
