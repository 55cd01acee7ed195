/*
 * Runs one of three static methods of h with the stored host and activity, selected by the mode
 * given at construction.
 */
package unnamed;

import android.app.Activity;

import com.applovin.impl.mediation.h;

public final class MediationActivityTask implements Runnable {
    public final int mode;
    public final h host;
    public final Activity activity;

    public MediationActivityTask(h host, Activity activity, int i) {
        this.mode = i;
        this.host = host;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        Activity activity = this.activity;
        h host = this.host;
        // Mode 0 calls ݔ, mode 1 calls х, and any other value calls ˮ.
        switch (i) {
            case 0:
                h.ݔ(host, activity);
                return;
            case 1:
                h.х(host, activity);
                return;
            default:
                h.ˮ(host, activity);
                return;
        }
    }
}
