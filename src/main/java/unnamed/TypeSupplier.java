/*
 * Returns the result of ರ on the first KType in the captured list; both kinds run identical code.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

import kotlinx.serialization.SerializersCacheKt;
import kotlinx.serialization.internal.SerializerCache;

public final class TypeSupplier implements Function0 {
    public final int kind;
    public final List types;

    public TypeSupplier(List list, int i) {
        this.kind = i;
        this.types = list;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        List list = this.types;
        switch (i) {
            case 0:
                SerializerCache serializerCache = SerializersCacheKt.ൔ;
                // The list must hold at least one element, since get(0) on an empty list throws
                // IndexOutOfBoundsException, and that element must be a KType or the cast fails.
                return ((KType) list.get(0)).ರ();
            default:
                SerializerCache serializerCache2 = SerializersCacheKt.ൔ;
                return ((KType) list.get(0)).ರ();
        }
    }
}
