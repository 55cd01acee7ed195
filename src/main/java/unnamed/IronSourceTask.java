/*
 * Bundles an Ma, a U2 and an o3 for a later run, which forwards them in that order to Ma.ݔ for
 * mode 0 or to Ma$d.ൔ for any other mode.
 */
package unnamed;

import com.ironsource.Ma;
import com.ironsource.Ma$d;
import com.ironsource.U2;

public final class IronSourceTask implements Runnable {

public final int mode;
public final Ma owner;
public final U2 request;
public final com.ironsource.o3 response;

public IronSourceTask(Ma owner, U2 request, com.ironsource.o3 response,
        int i) {
    this.mode = i;
    this.owner = owner;
    this.request = request;
    this.response = response;
}

@Override
public final void run() {
    int i = this.mode;
    com.ironsource.o3 response = this.response;
    U2 request = this.request;
    Ma owner = this.owner;
    // No argument is checked for null here; each is forwarded exactly as stored.
    switch (i) {
        case 0:
            Ma.ݔ(owner, request, response);
            return;
        default:
            Ma$d.ൔ(owner, request, response);
            return;
    }
}
}
