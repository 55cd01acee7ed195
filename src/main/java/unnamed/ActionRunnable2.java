/*
 * Defers a call on a com.ironsource.fb instance to whichever thread runs it. Index 0 selects one
 * static fb helper, and every other index selects a second one.
 */
package unnamed;

public final class ActionRunnable2 implements Runnable {
    public final int index;
    public final com.ironsource.fb target;

    public ActionRunnable2(com.ironsource.fb fbVar, int i) {
        this.index = i;
        this.target = fbVar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                com.ironsource.fb.ൔ(this.target);
                return;
            default:
                com.ironsource.fb.ರ(this.target);
                return;
        }
    }
}
