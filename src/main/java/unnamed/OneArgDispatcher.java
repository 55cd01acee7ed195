/*
 * Lets one Kotlin Function1 class stand in for seventeen single-argument functions, with kind,
 * fixed at construction, choosing which static call receives the input. invoke casts the untyped
 * input to the type the chosen case expects and returns whatever that call returns. A kind paired
 * with input of another type throws ClassCastException on invoke.
 */
package unnamed;

import com.google.android.gms.appset.AppSetIdInfo;
import com.inmobi.media.d70;
import com.inmobi.media.g40;
import com.inmobi.media.ie0;
import com.inmobi.media.iy;
import com.inmobi.media.j00;
import com.inmobi.media.rn;
import com.inmobi.media.s40;
import com.inmobi.media.th;
import com.inmobi.media.u10;
import com.inmobi.media.un;
import com.inmobi.media.z20;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

// Passes the input to one of several SDK functions, chosen by kind.
public final class OneArgDispatcher implements Function1 {
    public final int kind;

    public OneArgDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object input) {
        return switch (kind) {
            case 0 -> ie0.a((com.inmobi.media.b8) input);
            // Kinds 0 and 1 both call ie0.a but differ by argument type, so the cast decides which
            // overload runs.
            case 1 -> ie0.a((Map.Entry) input);
            case 2 -> iy.a((Map.Entry) input);
            case 3 -> j00.a((WeakReference) input);
            case 4 -> com.inmobi.media.r5.a((AppSetIdInfo) input);
            case 5 -> s40.b((String) input);
            case 6 -> s40.a((g40) input);
            case 7 -> s40.b((g40) input);
            case 8 -> com.inmobi.media.s9.a((com.inmobi.media.b8) input);
            case 9 -> com.ironsource.t.ರ((JSONObject) input);
            case 10 -> com.ironsource.t.ൔ((JSONObject) input);
            case 11 -> th.a((d70) input);
            case 12 -> u10.a((String) input);
            case 13 -> un.a((rn) input);
            case 14 -> com.inmobi.media.x.a((com.inmobi.media.b8) input);
            case 15 -> com.ironsource.x1.ݔ((Runnable) input);
            // Any kind above 15 or below 0 ends here and needs a String input.
            default -> z20.a((String) input);
        };
    }
}
