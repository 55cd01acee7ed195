/*
 * Lets one of two static ProcessDataManagerImpl methods be passed as a Kotlin Function0, evaluated
 * only when invoke() is called.
 */
package unnamed;

import com.google.firebase.sessions.ProcessDataManagerImpl;

import kotlin.jvm.functions.Function0;

// Function0 that calls a static method on the captured ProcessDataManagerImpl, chosen by `kind`.
public final class ProcessDataInvoker implements Function0 {
    public final int kind;
    public final ProcessDataManagerImpl manager;

    public ProcessDataInvoker(ProcessDataManagerImpl processDataManagerImpl, int i) {
        this.kind = i;
        this.manager = processDataManagerImpl;
    }

    @Override
    public final Object invoke() {
        // Kind 0 picks the first method and every other value picks the second. The chosen
        // method's return value becomes invoke's result.
        switch (kind) {
            case 0:
                return ProcessDataManagerImpl.ರ(this.manager);
            default:
                return ProcessDataManagerImpl.ݔ(this.manager);
        }
    }
}
