/*
 * Defers one of three static calls on cp, each given the stored cp instance and string. The kind
 * chooses the call when run() executes.
 */
package unnamed;

import com.inmobi.media.cp;

public final class CpCallTask implements Runnable {

    public final int kind;

    public final cp target;
    public final String value;

    public CpCallTask(cp cpVar, String str, int i) {
        this.kind = i;
        this.target = cpVar;
        this.value = str;
    }

    @Override
    public final void run() {
        String str = this.value;
        cp cpVar = this.target;
        // Kind 0 calls c, kind 1 calls b, and any other value calls a.
        switch (this.kind) {
            case 0:
                cp.c(cpVar, str);
                break;
            case 1:
                cp.b(cpVar, str);
                break;
            default:
                cp.a(cpVar, str);
                break;
        }
    }
}
