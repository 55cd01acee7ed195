/*
 * A no-argument function that passes the stored Listeners and string to one of four static
 * LegacyShowUseCase methods, chosen by kind, and returns the result unchanged. Kinds 0, 1 and 2
 * select ݔ, х and ൔ, and every other value selects ರ.
 */
package unnamed;

import com.unity3d.ads.core.data.model.Listeners;
import com.unity3d.ads.core.domain.LegacyShowUseCase;

import kotlin.jvm.functions.Function0;

public final class LegacyShowGetter implements Function0 {
    public final int kind;
    public final Listeners listeners;
    public final String name;

    public LegacyShowGetter(Listeners listeners, String str, int i) {
        this.kind = i;
        this.listeners = listeners;
        this.name = str;
    }

    @Override
    public final Object invoke() {
        String str = this.name;
        Listeners listeners = this.listeners;
        switch (this.kind) {
            case 0:
                return LegacyShowUseCase.ݔ(listeners, str);
            case 1:
                return LegacyShowUseCase.х(listeners, str);
            case 2:
                return LegacyShowUseCase.ൔ(listeners, str);
            // Kind 3 and any value outside 0 to 2 reach this branch.
            default:
                return LegacyShowUseCase.ರ(listeners, str);
        }
    }
}
