/*
 * Runnable that invokes one of three static Y2 methods on the stored target: ൔ for mode 0, ݔ for
 * mode 1, and ರ for any other value.
 */
package unnamed;

import com.ironsource.Y2;

public final class Y2Task implements Runnable {
    public final int mode;
    public final Y2 target;

    public Y2Task(Y2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                Y2.ൔ(this.target);
                return;
            case 1:
                Y2.ݔ(this.target);
                return;
            default:
                Y2.ರ(this.target);
                return;
        }
    }
}
