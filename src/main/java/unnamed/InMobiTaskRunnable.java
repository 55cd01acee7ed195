/*
 * Defers one of five static calls on a p6 target, chosen by kind: 0 runs d, 1 runs c, 2 runs a, 3
 * runs b, and any other value runs f, each receiving the target as its only argument.
 */
package unnamed;

public final class InMobiTaskRunnable implements Runnable {
    public final int kind;
    public final com.inmobi.media.p6 target;

    public InMobiTaskRunnable(com.inmobi.media.p6 target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        com.inmobi.media.p6 target = this.target;
        switch (i) {
            case 0:
                com.inmobi.media.p6.d(target);
                return;
            case 1:
                com.inmobi.media.p6.c(target);
                return;
            case 2:
                com.inmobi.media.p6.a(target);
                return;
            case 3:
                com.inmobi.media.p6.b(target);
                return;
            default:
                com.inmobi.media.p6.f(target);
                return;
        }
    }
}
