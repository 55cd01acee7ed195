/*
 * Runs one of four static methods of z1 on the stored target as a Runnable, picked by the mode set
 * at construction.
 */
package unnamed;

import com.applovin.impl.z1;

public final class Z1Task implements Runnable {
    public final int mode;
    public final z1 target;

    public Z1Task(z1 target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        z1 target = this.target;
        // Mode 0 calls ജ, 1 calls ࡒ, 2 calls ˮ, and any other value calls ဘ.
        switch (i) {
            case 0:
                z1.ജ(target);
                return;
            case 1:
                z1.ࡒ(target);
                return;
            case 2:
                z1.ˮ(target);
                return;
            default:
                z1.ဘ(target);
                return;
        }
    }
}
