/*
 * Defers a call on cp that takes the stored config, flag and message together; kind 0 selects cp.b
 * and every other value selects cp.a, with the three values passed in the same order.
 */
package unnamed;

import com.inmobi.media.cp;

public final class ConfigRunnable implements Runnable {
    public final int kind;
    public final cp config;
    public final boolean enabled;
    public final String message;

    public ConfigRunnable(cp config, boolean z, String str, int i) {
        this.kind = i;
        this.config = config;
        this.enabled = z;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        String str = this.message;
        boolean z = this.enabled;
        cp config = this.config;
        switch (i) {
            case 0:
                cp.b(config, z, str);
                return;
            default:
                cp.a(config, z, str);
                return;
        }
    }
}
