/*
 * Returns, on each invoke(), the result of k30.b or k30.a applied to the stored int, with kind 0
 * choosing b and any other kind choosing a.
 */
package unnamed;

import com.inmobi.media.k30;

import kotlin.jvm.functions.Function0;

public final class IntValueSupplier implements Function0 {

    public final int kind;

    public final int i;

    /**
     * The stored int comes first and the kind second, the reverse of the order its sibling classes
     * use.
     */
    public IntValueSupplier(int i, int i2) {
        this.kind = i2;
        this.i = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        int i2 = this.i;
        switch (i) {
            case 0:
                return k30.b(i2);
            default:
                return k30.a(i2);
        }
    }
}
