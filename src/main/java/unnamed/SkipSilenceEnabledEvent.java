/*
 * Delivers the stored skip-silence flag to each Player.Listener through
 * onSkipSilenceEnabledChanged when invoked by a ListenerSet.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class SkipSilenceEnabledEvent implements ListenerSet.Event {
    public final boolean StrColorLightApp;

    public SkipSilenceEnabledEvent(boolean z) {
        this.StrColorLightApp = z;
    }

    @Override
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onSkipSilenceEnabledChanged(this.StrColorLightApp);
    }
}
