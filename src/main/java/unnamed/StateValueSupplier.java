/*
 * Defers one of two static reads on st until invoke runs: caseIndex 0 calls st.b and any other
 * value st.a, each given the captured instance.
 */
package unnamed;

import com.inmobi.media.st;

import kotlin.jvm.functions.Function0;

public final class StateValueSupplier implements Function0 {
    public final int caseIndex;
    public final st state;

    public StateValueSupplier(st target, int i) {
        this.caseIndex = i;
        this.state = target;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        st target = this.state;
        switch (i) {
            case 0:
                return st.b(target);
            default:
                return st.a(target);
        }
    }
}
