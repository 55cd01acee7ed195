/*
 * Defers work on a CrashlyticsCore: call builds a break_ task from the core, timestamp and tag,
 * hands it to the object reached through core.Ѣ.ರ, and returns whatever that call returns.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import java.util.concurrent.Callable;

public final class CrashlyticsTaskCallable implements Callable {
    public final CrashlyticsCore core;
    public final long timestamp;
    public final String tag;

    public CrashlyticsTaskCallable(CrashlyticsCore core, long timestamp, String tag) {
        this.core = core;
        this.timestamp = timestamp;
        this.tag = tag;
    }

    @Override
    public final Object call() {
        CrashlyticsCore core = this.core;
        return core.Ѣ.ರ.ൔ(new com.google.firebase.crashlytics.internal.common.break_(core, timestamp, tag));
    }
}
