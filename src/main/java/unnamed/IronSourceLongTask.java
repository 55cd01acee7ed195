/*
 * Holds an Ma, a U2 and a boxed Long for a later run, which forwards all three in that order to
 * Ma.ರ for mode 0 and to Ma$d.ರ otherwise.
 */
package unnamed;

import com.ironsource.Ma;
import com.ironsource.Ma$d;
import com.ironsource.U2;

public final class IronSourceLongTask implements Runnable {

    public final int mode;
    public final Ma owner;
    public final U2 request;
    /**
     * Because the value is boxed, null can be stored; it is passed through as is, since nothing
     * here unboxes it.
     */
    public final Long timestamp;

    public IronSourceLongTask(Ma ma, U2 u2, Long l, int i) {
        this.mode = i;
        this.owner = ma;
        this.request = u2;
        this.timestamp = l;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Long l = this.timestamp;
        U2 u2 = this.request;
        Ma ma = this.owner;
        switch (i) {
            case 0:
                Ma.ರ(ma, u2, l);
                return;
            default:
                Ma$d.ರ(ma, u2, l);
                return;
        }
    }
}
