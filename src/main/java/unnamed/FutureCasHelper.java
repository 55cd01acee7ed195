package unnamed;

import com.google.common.util.concurrent.AbstractFuture;

import sun.misc.Unsafe;

/**
 * Reached only after a reread shows some value other than expected, so update is never written.
 */
public abstract class FutureCasHelper {

// Retries the swap while the field still holds the expected value; fails once another value is seen.
public static boolean compareAndSetField(Unsafe unsafe, AbstractFuture future, long offset, Object expected, Object update) {
    do {
        if (unsafe.compareAndSwapObject(future, offset, expected, update)) {
            return true;
        }
    } while (unsafe.getObject(future, offset) == expected);
    return false;
}
}
