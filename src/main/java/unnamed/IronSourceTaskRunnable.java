/*
 * Defers a call that passes the stored A target and parameter map to a static A method: ൔ when
 * kind is 0, ဘ for any other kind.
 */
package unnamed;

import com.ironsource.A;

import java.util.Map;

public final class IronSourceTaskRunnable implements Runnable {
    public final A target;
    /**
     * Held by reference, so entries changed before run are what the call sees.
     */
    public final Map params;
    public final int kind;

    public IronSourceTaskRunnable(A target, Map map, int i) {
        this.kind = i;
        this.target = target;
        this.params = map;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Map params = this.params;
        A target = this.target;
        switch(kind) {
        case 0:
            A.ൔ(target, params);
            break;
        default:
            A.ဘ(target, params);
        }
    }
}
