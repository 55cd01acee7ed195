/*
 * Captures an a2 owner, a long, two lists and a listener so that a2$c.ൔ can be called with exactly
 * these values later, when run() executes; the lists are stored as given, not copied.
 */
package unnamed;

import com.ironsource.a2$c;

import java.util.List;

public final class ResultDispatchRunnable implements Runnable {
    public final com.ironsource.a2 owner;
    public final long value;
    public final List firstList;
    public final List secondList;
    public final com.ironsource.a2.d listener;

    public ResultDispatchRunnable(com.ironsource.a2 owner, long value, List firstList, List secondList,
            com.ironsource.a2.d listener) {
        this.owner = owner;
        this.value = value;
        this.firstList = firstList;
        this.secondList = secondList;
        this.listener = listener;
    }

    @Override
    public final void run() {
        a2$c.ൔ(this.owner, this.value, this.firstList, this.secondList, this.listener);
    }
}
