/*
 * Acts as a Kotlin no-argument function that returns the result of one of two static a1 calls on
 * the stored source, with kind choosing the call.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class DelegatingSupplier implements Function0
{
    public final int kind;
    public final com.inmobi.media.a1 source;

    public DelegatingSupplier(final com.inmobi.media.a1 source, final int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return com.inmobi.media.a1.b(this.source);
            // Any kind other than 0, not just 1, takes this branch.
            default:
                return com.inmobi.media.a1.c(this.source);
        }
    }
}
