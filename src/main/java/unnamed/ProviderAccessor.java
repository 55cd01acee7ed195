/*
 * Defers one of three static reads on A until invoke runs, returning the result as Object; indices
 * 0 and 1 pick the first two, any other value the third.
 */
package unnamed;

import com.ironsource.A;

import kotlin.jvm.functions.Function0;

public final class ProviderAccessor implements Function0 {
    public final int caseIndex;
    public final A source;

    public ProviderAccessor(A provider, int i) {
        this.caseIndex = i;
        this.source = provider;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        A provider = this.source;
        switch (i) {
            case 0:
                return A.દ(provider);
            case 1:
                return A.ˮ(provider);
            default:
                return A.ࡒ(provider);
        }
    }
}
