/*
 * Runnable that passes its target, float and flag, all fixed at construction, unchanged to the
 * static method દ of com.applovin.impl.q4.
 */
package unnamed;

public final class FloatScaleRunnable implements Runnable {
    public final com.applovin.impl.q4 target;
    public final float value;
    public final boolean flag;

    public FloatScaleRunnable(com.applovin.impl.q4 target, float value, boolean flag) {
        this.target = target;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public final void run() {
        com.applovin.impl.q4.દ(this.target, this.value, this.flag);
    }
}
