/*
 * Defers a call to k70 that passes four stored objects in a fixed order: source, event holder,
 * listener argument, data argument. Kind 0 calls k70.a and any other kind calls k70.b. The fields
 * are final, so each run repeats exactly the same call.
 */
package unnamed;

import com.inmobi.media.d70;
import com.inmobi.media.e80;
import com.inmobi.media.k70;
import com.inmobi.media.l70;
import com.inmobi.media.xm0;

public final class EventDispatchRunnable2 implements Runnable {
    public final int kind;
    public final xm0 source;
    public final e80 eventHolder;
    public final l70 listenerArg;
    public final d70 dataArg;

    public EventDispatchRunnable2(xm0 xm0, e80 e80, l70 l70, d70 d70, int i) {
        this.kind = i;
        this.source = xm0;
        this.eventHolder = e80;
        this.listenerArg = l70;
        this.dataArg = d70;
    }

    @Override
    public final void run() {
        int i = this.kind;
        d70 d70 = this.dataArg;
        l70 l70 = this.listenerArg;
        e80 e80 = this.eventHolder;
        xm0 xm0 = this.source;
        // Only zero versus nonzero matters here. Every nonzero kind, negative ones included, takes
        // the default branch.
        switch (i) {
            case 0:
                k70.a(xm0, e80, l70, d70);
                return;
            default:
                k70.b(xm0, e80, l70, d70);
                return;
        }
    }
}
