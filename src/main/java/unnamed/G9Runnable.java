/*
 * Wraps a G9 instance and a selector in a Runnable whose run() passes the instance to one of four
 * static G9 methods, fixed at construction.
 */
package unnamed;

import com.ironsource.G9;

public final class G9Runnable implements Runnable {
    // Selects which action runs
    public final int type;
    public final G9 target;

    public G9Runnable(G9 g9, int i) {
        this.type = i;
        this.target = g9;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                G9.ರ(this.target);
                return;
            case 1:
                G9.ൔ(this.target);
                return;
            case 2:
                G9.х(this.target);
                return;
            // Any selector other than 0, 1 or 2, including negatives, lands here.
            default:
                G9.ݔ(this.target);
                return;
        }
    }
}
