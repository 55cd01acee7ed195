/*
 * Adapts a three-argument Kotlin function to a static call on s, casting its arguments to an ad
 * format, an Integer and a String.
 */
package unnamed;

import com.ironsource.mediationsdk.s;
import com.unity3d.mediation.LevelPlay;

import kotlin.jvm.functions.Function3;

public final class MediationFormatInvoker implements Function3 {
    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return s.ൔ((LevelPlay.AdFormat) obj, (Integer) obj2, (String) obj3);
    }
}
