/*
 * Runs one of three static methods on the captured owner, chosen by kind.
 */
package unnamed;

import com.inmobi.media.no;

public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final no owner;

    public IndexedRunnable(no owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> no.a(owner);
            case 1 -> no.c(owner);
            // Any kind other than 0 or 1, negatives included, takes this branch.
            default -> no.b(owner);
        }
    }
}
