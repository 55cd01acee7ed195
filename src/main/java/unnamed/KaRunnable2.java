/*
 * Runs one of two static Ka helpers with a captured Ka and Ha pair on whatever thread executes it.
 * Index 0 picks the first helper, and every other index picks the second.
 */
package unnamed;

import com.ironsource.Ha;
import com.ironsource.Ka;

public final class KaRunnable2 implements Runnable {
    public final int index;
    public final Ka owner;
    public final Ha handler;

    public KaRunnable2(Ka ka, Ha ha, int i) {
        this.index = i;
        this.owner = ka;
        this.handler = ha;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                Ka.દ(this.owner, this.handler);
                return;
            default:
                Ka.ജ(this.owner, this.handler);
                return;
        }
    }
}
