/*
 * Lets one of two static methods run later against a stored monitor instance through Runnable.run;
 * kind 0 calls ൔ, and every other kind calls ರ.
 */
package unnamed;

public final class MidiMonitorRunnable implements Runnable {
    public final com.mbridge.msdk.config.component.midi.monitor.a monitor;
    public final int kind;

    public MidiMonitorRunnable(com.mbridge.msdk.config.component.midi.monitor.a monitor, int kind) {
        this.kind = kind;
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        com.mbridge.msdk.config.component.midi.monitor.a monitor = this.monitor;
        // Only 0 is matched explicitly, so 1 and any negative or larger kind all reach ರ.
        switch (kind) {
            case 0:
                com.mbridge.msdk.config.component.midi.monitor.a.ൔ(monitor);
                return;
            default:
                com.mbridge.msdk.config.component.midi.monitor.a.ರ(monitor);
        }
    }
}
