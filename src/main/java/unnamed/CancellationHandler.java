/*
 * Supplies a three-argument callback whose behaviour depends on an integer mode fixed at
 * construction. The stored target is cast to the type that mode expects. Mode 0 passes the first
 * argument, as a Throwable, to a DescriptorBuilderAction. Mode 1 calls ರ on a
 * SemaphoreAndMutexImpl. The mode set by the MutexImpl constructor clears a mutex field and then
 * calls દ(null) on it. Every path returns Unit.INSTANCE.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.sync.MutexImpl;
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl;

public final class CancellationHandler implements Function3 {
    /**
     * Selects the branch in invoke; any value other than 0 or 1, not only 2, falls to the mutex
     * branch, so the target must then be a MutexImpl or the cast throws ClassCastException.
     */
    public final int mode;
    public final Object target;

    public CancellationHandler(MutexImpl mutex, MutexImpl.CancellableContinuationWithOwner owner) {
        this.mode = 2;
        this.target = mutex;
    }

    /**
     * The caller must pair the mode with a matching target: 0 with a DescriptorBuilderAction, 1
     * with a SemaphoreAndMutexImpl, anything else with a MutexImpl. The casts happen only when
     * invoke runs, so a mismatch passes the constructor and fails later.
     */
    public CancellationHandler(Object target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object cause, Object value, Object context) {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        Object receiver = this.target;
        switch (i) {
            case 0: {
                DescriptorBuilderAction descriptorBuilderAction = (DescriptorBuilderAction) receiver;
                Throwable error = (Throwable) cause;
                CoroutineContext coroutineContext = (CoroutineContext) context;
                AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = CancellableContinuationImpl.Ψ;
                descriptorBuilderAction.invoke(error);
                break;
            }
            case 1: {
                SemaphoreAndMutexImpl semaphoreAndMutexImpl = (SemaphoreAndMutexImpl) receiver;
                Throwable error = (Throwable) cause;
                Unit result = (Unit) value;
                CoroutineContext coroutineContext = (CoroutineContext) context;
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = SemaphoreAndMutexImpl.ݔ;
                semaphoreAndMutexImpl.ರ();
                break;
            }
            default: {
                MutexImpl mutexImpl = (MutexImpl) receiver;
                Throwable error = (Throwable) cause;
                Unit result = (Unit) value;
                CoroutineContext coroutineContext = (CoroutineContext) context;
                // The field updater sets the mutex's ॾ field to null before દ(null) is called, so
                // that call runs after the field is cleared.
                MutexImpl.ॾ.set(mutexImpl, null);
                mutexImpl.દ(null);
                break;
            }
        }
        return unit;
    }
}
