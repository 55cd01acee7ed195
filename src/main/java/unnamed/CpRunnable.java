/*
 * Wraps one of three static calls on a cp object as a Runnable, chosen by kind at construction, so
 * the call can run later wherever a Runnable is accepted.
 */
package unnamed;

import com.inmobi.media.cp;

public final class CpRunnable implements Runnable
{
    public final int kind;
    public final cp target;

    public CpRunnable(final cp target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                cp.b(this.target);
                break;
            case 1:
                cp.c(this.target);
                break;
            // Every kind other than 0 and 1 lands here.
            default:
                cp.a(this.target);
                break;
        }
    }
}
