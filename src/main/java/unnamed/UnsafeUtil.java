package unnamed;

import com.google.android.gms.internal.ads.zzhcz;

import sun.misc.Unsafe;

public abstract class UnsafeUtil {
    // Compare-and-swap of an object field; retries while the field still holds the expected value.
    public static boolean casObject(Unsafe unsafe, zzhcz zzhczVar, long j, Object obj, Object obj2) {
        do {
            if (unsafe.compareAndSwapObject(zzhczVar, j, obj, obj2)) {
                return true;
            }
        } while (unsafe.getObject(zzhczVar, j) == obj);
        // False means the field now holds another value, so no swap happened.
        return false;
    }
}
