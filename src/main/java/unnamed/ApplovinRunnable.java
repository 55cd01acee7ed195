/*
 * Runs one of eleven static methods of q4 against the held owner when run is called, with mode
 * picking which. One class can therefore serve as the Runnable for eleven different actions, each
 * reading the same owner.
 */
package unnamed;

public final class ApplovinRunnable implements Runnable {

public final int mode;
public final com.applovin.impl.q4 owner;

public ApplovinRunnable(com.applovin.impl.q4 owner, int i) {
    this.mode = i;
    this.owner = owner;
}

@Override
public final void run() {
    int i = this.mode;
    com.applovin.impl.q4 owner = this.owner;
    // Modes 0 through 9 map to their own method; 10 and every other value, negatives included,
    // reach ဘ.
    switch (i) {
        case 0:
            com.applovin.impl.q4.ĸ(owner);
            return;
        case 1:
            com.applovin.impl.q4.ъ(owner);
            return;
        case 2:
            com.applovin.impl.q4.ˮ(owner);
            return;
        case 3:
            com.applovin.impl.q4.ജ(owner);
            return;
        case 4:
            com.applovin.impl.q4.ঢ়(owner);
            return;
        case 5:
            com.applovin.impl.q4.Ѣ(owner);
            return;
        case 6:
            com.applovin.impl.q4.ฆ(owner);
            return;
        case 7:
            com.applovin.impl.q4.ୡ(owner);
            return;
        case 8:
            com.applovin.impl.q4.ࡒ(owner);
            return;
        case 9:
            com.applovin.impl.q4.ໝ(owner);
            return;
        default:
            com.applovin.impl.q4.ဘ(owner);
            return;
    }
}
}
