/*
 * Guava Predicate that tests for non-null: mode 0 checks a Map.Entry's key, and any other mode
 * checks the value itself after a String cast that rejects other types.
 */
package unnamed;

import com.google.common.base.Predicate;

import java.util.Map;

public final class NonNullPredicate implements Predicate {

    public final int mode;

    public NonNullPredicate(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean apply(Object obj) {
        switch (this.mode) {
            case 0:
                return ((Map.Entry) obj).getKey() != null;
            default:
                return ((String) obj) != null;
        }
    }
}
