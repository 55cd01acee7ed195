/*
 * An Executor whose behavior depends on the index. Index 0 forwards to a wrapped Executor and
 * reports any rejection to an AbstractFuture. Any other index hands the runnable and a String to
 * an i6 helper.
 */
package unnamed;

import com.google.common.util.concurrent.AbstractFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ExecutorWrapper implements Executor {
    public final int index;
    public final Object target;
    public final Object task;

    /**
     * The constructor's argument order differs from the field order: the second argument becomes
     * task and the third becomes target.
     */
    public ExecutorWrapper(int i, Object obj, Object obj2) {
        this.index = i;
        this.task = obj;
        this.target = obj2;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.index) {
            case 0:
                Executor executor = (Executor) this.task;
                AbstractFuture abstractFuture = (AbstractFuture) this.target;
                try {
                    executor.execute(runnable);
                    return;
                } catch (RejectedExecutionException e) {
                    abstractFuture.ဘ(e);
                    return;
                }
            default:
                com.applovin.impl.i6.ൔ((com.applovin.impl.i6) this.task, (String) this.target, runnable);
                return;
        }
    }
}
