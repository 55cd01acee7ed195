/*
 * Runs one of three static methods of r on the stored presenter as a Runnable, chosen by the mode
 * given at construction.
 */
package unnamed;

import com.vungle.ads.internal.presenter.r;

public final class PresenterTask implements Runnable {
    public final int mode;
    public final r presenter;

    public PresenterTask(r presenter, int i) {
        this.mode = i;
        this.presenter = presenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        r presenter = this.presenter;
        // Mode 0 calls c, mode 1 calls e, and every other value calls d.
        switch (i) {
            case 0:
                r.c(presenter);
                return;
            case 1:
                r.e(presenter);
                return;
            default:
                r.d(presenter);
                return;
        }
    }
}
