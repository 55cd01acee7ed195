/*
 * Defers a static VCCpt call on the stored component: kind 0 runs VCCpt.ݔ and any other kind runs
 * VCCpt.ൔ, each with the component as its only argument.
 */
package unnamed;

import com.mbridge.msdk.config.component.vc.VCCpt;

public final class VCCptRunner implements Runnable {
    public final int kind;
    public final VCCpt cpt;

    public VCCptRunner(VCCpt cpt, int i) {
        this.kind = i;
        this.cpt = cpt;
    }

    @Override
    public final void run() {
        int i = this.kind;
        VCCpt cpt = this.cpt;
        switch (i) {
            case 0:
                VCCpt.ݔ(cpt);
                return;
            default:
                VCCpt.ൔ(cpt);
                return;
        }
    }
}
