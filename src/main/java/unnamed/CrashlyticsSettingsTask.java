/*
 * Wraps a CrashlyticsCore call that takes a SettingsController as a Runnable, so the call can be
 * handed to an executor or a thread.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsController;

public final class CrashlyticsSettingsTask implements Runnable {
    public final int mode;
    public final CrashlyticsCore core;
    public final SettingsController controller;

    public CrashlyticsSettingsTask(CrashlyticsCore crashlyticsCore, SettingsController settingsController, int i) {
        this.mode = i;
        this.core = crashlyticsCore;
        this.controller = settingsController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        SettingsController settingsController = this.controller;
        CrashlyticsCore crashlyticsCore = this.core;
        // Mode 0 and every other mode both call the core's ൔ with the same controller, so the
        // stored mode does not change what runs.
        switch (i) {
            case 0:
                crashlyticsCore.ൔ(settingsController);
                return;
            default:
                crashlyticsCore.ൔ(settingsController);
                return;
        }
    }
}
