/*
 * Compares two objects by a chain of key selectors taken in array order.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public final class FunctionChainComparator implements Comparator {
    public final Function1[] functions;

    public FunctionChainComparator(Function1[] selectors) {
        functions = selectors;
    }

    @Override
    public final int compare(Object first, Object second) {
        Function1[] selectors = functions;

        // The first selector whose keys differ decides, and compareValues ranks null below any
        // value. Equal keys throughout, or an empty array, give 0. Example: keys (1, "b") against
        // (1, "a") give 0 then a positive result.
        for (Function1 selector : selectors) {
            int result;
            if ((result = ComparisonsKt.compareValues((Comparable) selector.invoke(first), (Comparable) selector.invoke(second))) != 0) {
                return result;
            }
        }

        return 0;
    }
}
