/*
 * A Provider whose get result is fixed by mode. Mode 0 yields Collections.EMPTY_SET, mode 1
 * delegates to ExecutorsRegistrar.ൔ, and any other mode returns null.
 */
package unnamed;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.inject.Provider;

import java.util.Collections;

public final class FirebaseProviderGet implements Provider {
    public final int mode;

    public FirebaseProviderGet(int i) {
        this.mode = i;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                // This is the shared, immutable empty set from the JDK, so a caller that tries to
                // add to it gets UnsupportedOperationException.
                return Collections.EMPTY_SET;
            case 1:
                return ExecutorsRegistrar.ൔ();
            default:
                return null;
        }
    }
}
