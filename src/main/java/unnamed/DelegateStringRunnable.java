/*
 * Runnable that hands a stored target and string to one of two static methods on
 * com.applovin.impl.y1, picked by the type code: 0 selects ॾ and every other value selects ݔ.
 * Target, string and code are all fixed at construction.
 */
package unnamed;

public final class DelegateStringRunnable implements Runnable {
    public final int type;
    public final com.applovin.impl.y1 target;
    public final String value;

    public DelegateStringRunnable(com.applovin.impl.y1 target, String value, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int type = this.type;
        String value = this.value;
        com.applovin.impl.y1 target = this.target;
        switch (type) {
            case 0:
                com.applovin.impl.y1.ॾ(target, value);
                return;
            default:
                com.applovin.impl.y1.ݔ(target, value);
                return;
        }
    }
}
