package unnamed;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

/**
 * Holds the core for BreadcrumbHandler and declares no method of its own.
 */
public final class BreadcrumbAdapter implements BreadcrumbHandler {
    public final CrashlyticsCore core;

    public BreadcrumbAdapter(CrashlyticsCore crashlyticsCore) {
        this.core = crashlyticsCore;
    }
}
