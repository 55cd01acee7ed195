/*
 * Adapts a callback so that each map it receives is passed to b.ൔ along with the wrapped callback
 * and the stored long value.
 */
package unnamed;

import java.util.Map;

public final class ConfigCallbackForwarder implements com.mbridge.msdk.config.manager.callback.a {
    public final com.mbridge.msdk.config.manager.callback.a callback;
    public final long timeoutMs;

    public ConfigCallbackForwarder(long j, com.mbridge.msdk.config.manager.callback.a aVar) {
        this.callback = aVar;
        this.timeoutMs = j;
    }

    @Override
    public final void a(Map map) {
        // The map goes on unchanged, after the wrapped callback and the long.
        com.mbridge.msdk.config.manager.b.ൔ(this.callback, this.timeoutMs, map);
    }
}
