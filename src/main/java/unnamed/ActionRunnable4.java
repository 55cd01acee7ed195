/*
 * Defers one of two static calls on a stored Pa instance until run is invoked; kind 0 selects
 * Pa.ರ, and every other kind selects Pa.ݔ.
 */
package unnamed;

import com.ironsource.Pa;

public final class ActionRunnable4 implements Runnable {
    public final Pa target;
    public final int kind;

    public ActionRunnable4(Pa target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Pa target = this.target;
        switch (kind) {
            case 0:
                Pa.ರ(target);
                return;
            default:
                Pa.ݔ(target);
        }
    }
}
