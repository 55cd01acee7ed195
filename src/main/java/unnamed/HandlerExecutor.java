/*
 * An Executor that never runs a task on the calling thread. It posts the task to a stored handler
 * instead. Kinds 0 and 1 treat the stored object as an Android Handler, and any other kind treats
 * it as a HandlerWrapper.
 */
package unnamed;

import android.os.Handler;

import androidx.media3.common.util.HandlerWrapper;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final int kind;
    public final Object handler;

    public HandlerExecutor(Object obj, int i) {
        this.kind = i;
        this.handler = obj;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Kinds 0 and 1 act the same. Only the default branch casts to a different type.
        switch (this.kind) {
            case 0:
                ((Handler) this.handler).post(runnable);
                return;
            case 1:
                ((Handler) this.handler).post(runnable);
                return;
            default:
                ((HandlerWrapper) this.handler).post(runnable);
                return;
        }
    }
}
