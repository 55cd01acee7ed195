/*
 * A one-argument Kotlin function that pairs a stored target with the invoke argument and passes
 * both to a static method chosen by kind, returning that method's result. Both values are cast to
 * types set by the kind, so mismatched values throw ClassCastException only when the function is
 * invoked, not when it is built.
 */
package unnamed;

import com.inmobi.media.d70;
import com.inmobi.media.sp;
import com.inmobi.media.te;
import com.inmobi.media.th;
import com.inmobi.media.ue;
import com.inmobi.media.wy;
import com.inmobi.media.wz;
import com.inmobi.media.x50;
import com.ironsource.G8;

import java.util.Set;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class ForwardingFunction implements Function1 {
    public final int kind;
    public final Object target;

    public ForwardingFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                return sp.a((sp) obj2, (com.inmobi.media.b8) obj);
            case 1:
                return te.a((te) obj2, (String) obj);
            case 2:
                // Here the target is cast to wz while the call goes to th.a. In the other cases
                // the class that owns the method also matches the target's type.
                return th.a((wz) obj2, (d70) obj);
            case 3:
                return ue.a((ue) obj2, (JSONObject) obj);
            case 4:
                return com.ironsource.sdk.controller.v.ક((com.ironsource.sdk.controller.v) obj2, (G8) obj);
            case 5:
                return wy.a((wy) obj2, (Throwable) obj);
            // Covers kind 6 and any unlisted value. The target must be a Set and the argument an
            // ib.
            default:
                return x50.a((Set) obj2, (com.inmobi.media.ib) obj);
        }
    }
}
