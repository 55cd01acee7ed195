/*
 * Adapts Crashlytics breadcrumb callbacks to a single CrashlyticsCore, writing each breadcrumb
 * through that core's log method.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

/**
 * Hands each breadcrumb to the core's log.
 */
public final class BreadcrumbAdapter implements BreadcrumbHandler {
    /**
     * Set once in the constructor, so every breadcrumb handled by this adapter goes to the same
     * core.
     */
    public final CrashlyticsCore core;

    public BreadcrumbAdapter(CrashlyticsCore crashlyticsCore) {
        this.core = crashlyticsCore;
    }

    @Override
    public void handleBreadcrumb(String breadcrumb) {
        this.core.log(breadcrumb);
    }
}
