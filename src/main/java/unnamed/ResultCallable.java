/*
 * Defers one of two static calls and returns its result from call. Kind 0 passes the owner as an
 * AndroidDiagnosticEventRepository and the value as a List; any other kind passes the owner as a
 * Callable and the value as a Function0 to g.a in the executor package.
 */
package unnamed;

import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

public final class ResultCallable implements Callable {
    public final int kind;
    public final Object owner;
    public final Object value;

    public ResultCallable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.value = obj2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        int i = this.kind;
        Object obj = this.value;
        Object obj2 = this.owner;
        switch (i) {
            case 0:
                return AndroidDiagnosticEventRepository.ൔ((AndroidDiagnosticEventRepository) obj2, (List) obj);
            default:
                return com.vungle.ads.internal.executor.g.a((Callable) obj2, (Function0) obj);
        }
    }
}
