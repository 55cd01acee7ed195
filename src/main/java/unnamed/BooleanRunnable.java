/*
 * Captures a com.ironsource.sb instance and a flag so that one of three static sb helpers can
 * later run with both. The index chooses which helper runs.
 */
package unnamed;

public final class BooleanRunnable implements Runnable {
    public final boolean enabled;
    public final int index;
    public final com.ironsource.sb target;

    public BooleanRunnable(com.ironsource.sb sbVar, boolean z, int i) {
        this.index = i;
        this.target = sbVar;
        this.enabled = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.index;
        boolean z = this.enabled;
        com.ironsource.sb sbVar = this.target;
        // Only 0 and 1 are matched. Any other index, including a negative one, falls through to
        // the third helper.
        switch (i) {
            case 0:
                com.ironsource.sb.ൔ(sbVar, z);
                return;
            case 1:
                com.ironsource.sb.ݔ(sbVar, z);
                return;
            default:
                com.ironsource.sb.х(sbVar, z);
                return;
        }
    }
}
