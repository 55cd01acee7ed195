/*
 * Wraps a Kotlin Function0 so it can be posted as a Runnable, handing it to one of five static
 * helpers by kind. 0 to 3 select A.ъ, og.ݔ, og.ರ and z.b; any other value selects zb.ƽ. Whether
 * and when the function runs is up to that helper.
 */
package unnamed;

import com.ironsource.A;
import com.ironsource.og;

import kotlin.jvm.functions.Function0;

public final class Function0Runnable implements Runnable {
    public final Function0 action;
    public final int kind;

    public Function0Runnable(Function0 function, int i) {
        this.kind = i;
        action = function;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Function0 action = this.action;
        switch(kind) {
        case 0:
            A.ъ(action);
            break;
        case 1:
            og.ݔ(action);
            break;
        case 2:
            og.ರ(action);
            break;
        case 3:
            com.vungle.ads.internal.util.z.b(action);
            break;
        default:
            com.ironsource.zb.ƽ(action);
        }

    }
}
