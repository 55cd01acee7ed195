/*
 * Creates threads with the stored name and daemon flag, either through a static Util helper when
 * kind is 0 or by building the Thread directly for any other kind.
 */
package unnamed;

import com.applovin.shadow.okhttp3.internal.Util;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory
{
    public final int kind;
    public final String name;
    public final boolean daemon;

    public NamedThreadFactory(final int kind, final String name, final boolean daemon) {
        this.kind = kind;
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        switch (this.kind) {
            case 0:
                return Util.ರ(this.name, this.daemon, runnable);
            default:
                final byte[] emptyBytes = okhttp3.internal.Util.ൔ;
                // Every thread from this branch gets the same name, and setDaemon is applied
                // before the thread is returned because it must precede start().
                final Thread thread = new Thread(runnable, this.name);
                thread.setDaemon(this.daemon);
                return thread;
        }
    }
}
