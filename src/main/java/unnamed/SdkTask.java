/*
 * Runs one of three static methods of m on the stored manager as a Runnable, picked by the mode
 * set at construction.
 */
package unnamed;

import com.applovin.impl.sdk.m;

public final class SdkTask implements Runnable {
    public final int mode;
    public final m manager;

    public SdkTask(m manager, int i) {
        this.mode = i;
        this.manager = manager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        m manager = this.manager;
        // Mode 0 calls ರ, mode 1 calls х, and any other value calls ƽ.
        switch (i) {
            case 0:
                m.ರ(manager);
                return;
            case 1:
                m.х(manager);
                return;
            default:
                m.ƽ(manager);
                return;
        }
    }
}
