package unnamed;

import com.inmobi.media.ze;

import kotlin.jvm.functions.Function1;

// Function1 that forwards its argument to a static method together with the
// captured object, chosen by `kind`.
public final class RecordFunction implements Function1 {
    public final int kind;
    public final com.inmobi.media.r3 target;

    public RecordFunction(com.inmobi.media.r3 r3Var, int i) {
        this.kind = i;
        this.target = r3Var;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 and 1 cast the argument to c1, any other kind to ze; a mismatched argument
        // throws ClassCastException here.
        switch (kind) {
            case 0:
                return com.inmobi.media.n3.a(this.target, (com.inmobi.media.c1) obj);
            case 1:
                return com.inmobi.media.p3.a(this.target, (com.inmobi.media.c1) obj);
            default:
                return com.inmobi.media.r3.a(this.target, (ze) obj);
        }
    }
}
