/*
 * Maps a g40 item to a result by calling one of two static s40 methods with the stored map and the
 * item, as a one-argument Kotlin function whose kind picks the method.
 */
package unnamed;

import com.inmobi.media.g40;
import com.inmobi.media.s40;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class MapMetricFunction implements Function1
{
    public final int kind;
    public final Map map;

    public MapMetricFunction(final Map map, final int kind) {
        this.kind = kind;
        this.map = map;
    }

    @Override
    public final Object invoke(final Object o) {
        // A non-g40 argument throws ClassCastException before either branch runs.
        final g40 item = (g40)o;
        switch (this.kind) {
            case 0:
                return s40.b(this.map, item);
            default:
                return s40.c(this.map, item);
        }
    }
}
