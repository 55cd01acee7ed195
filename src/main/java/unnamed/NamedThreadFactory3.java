/*
 * Creates threads by passing the prefix, a shared AtomicReference and the runnable to b.a.ൔ and
 * returning the thread it gives back.
 */
package unnamed;

import com.ironsource.environment.thread.b;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicReference;

public final class NamedThreadFactory3 implements ThreadFactory {
    public final String prefix;
    /**
     * The same reference instance is passed on every newThread call, so all threads made by this
     * factory share it.
     */
    public final AtomicReference holder;

    public NamedThreadFactory3(String prefix, AtomicReference holder) {
        this.prefix = prefix;
        this.holder = holder;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        return b.a.ൔ(this.prefix, this.holder, runnable);
    }
}
