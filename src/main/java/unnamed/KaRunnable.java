/*
 * Wraps a Ka instance and a selector in a Runnable whose run() passes the instance to one of four
 * static Ka methods, fixed at construction.
 */
package unnamed;

import com.ironsource.Ka;

public final class KaRunnable implements Runnable {
    // Selects which action runs
    public final int type;
    public final Ka target;

    public KaRunnable(Ka ka, int i) {
        this.type = i;
        this.target = ka;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                Ka.ƽ(this.target);
                return;
            case 1:
                Ka.ݔ(this.target);
                return;
            case 2:
                Ka.ƞ(this.target);
                return;
            // Any selector other than 0, 1 or 2, including negatives, lands here.
            default:
                Ka.ൔ(this.target);
                return;
        }
    }
}
