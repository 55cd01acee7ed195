/*
 * Hands every thread request, with the runnable unchanged, to MessagingServiceImpl.ರ and returns
 * whatever thread that method builds.
 */
package unnamed;

import com.applovin.impl.communicator.MessagingServiceImpl;

import java.util.concurrent.ThreadFactory;

public final class MessagingThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        return MessagingServiceImpl.ರ(runnable);
    }
}
