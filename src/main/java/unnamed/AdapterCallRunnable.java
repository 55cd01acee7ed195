/*
 * Defers a call into com.ironsource.mediationsdk.c and passes the stored adapter, string and list
 * to the handler when run() fires.
 */
package unnamed;

import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseInterface;

import java.util.List;

// Runnable that calls a static ad-adapter handler on the captured
// (AdapterBaseInterface, String, List) triple, chosen by `kind`.
public final class AdapterCallRunnable implements Runnable {
    public final int kind;
    public final AdapterBaseInterface adapter;
    public final String message;
    public final List list;

    public AdapterCallRunnable(AdapterBaseInterface adapterBaseInterface, String str, List list, int i) {
        this.kind = i;
        this.adapter = adapterBaseInterface;
        this.message = str;
        this.list = list;
    }

    @Override
    public final void run() {
        // Only kind 0 selects the first handler. Any other value, not just 1, runs the second, so
        // a mistyped kind takes the default path without any error.
        switch (kind) {
            case 0:
                com.ironsource.mediationsdk.c.ݔ(this.adapter, this.message, this.list);
                return;
            default:
                com.ironsource.mediationsdk.c.ರ(this.adapter, this.message, this.list);
                return;
        }
    }
}
