/*
 * Creates threads in one of three ways, reading the Serializable field as a name or as a counter
 * depending on mode.
 */
package unnamed;

import androidx.media3.common.util.Util;

import java.io.Serializable;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory2 implements ThreadFactory {

public final int mode;
public final Serializable nameOrCounter;

public NamedThreadFactory2(int i, Serializable serializable) {
    this.mode = i;
    this.nameOrCounter = serializable;
}

@Override
public final Thread newThread(Runnable runnable) {
    int i = this.mode;
    Serializable serializable = this.nameOrCounter;
    switch (i) {
        case 0:
            // Mode 0 names the thread with the stored string and sets priority 10, which is
            // Thread.MAX_PRIORITY; mode 1 uses the name with the default priority.
            Thread thread = new Thread(runnable, (String) serializable);
            thread.setPriority(10);
            return thread;
        case 1:
            String str = (String) serializable;
            int ignored = Util.ൔ;
            return new Thread(runnable, str);
        default:
            // Any other mode needs an AtomicInteger and leaves thread creation to the static a.ൔ.
            return com.mbridge.msdk.config.component.asy.a.ൔ(
                    (AtomicInteger) serializable, runnable);
    }
}
}
