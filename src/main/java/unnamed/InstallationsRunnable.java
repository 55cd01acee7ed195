/*
 * Defers a call to ൔ on a FirebaseInstallations instance. Both kind branches do the same steps,
 * reading the static ဘ field and then calling ൔ, so kind does not change the outcome.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

public final class InstallationsRunnable implements Runnable {
    public final FirebaseInstallations installations;
    public final int kind;

    public InstallationsRunnable(FirebaseInstallations installations, int i) {
        this.kind = i;
        this.installations = installations;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        FirebaseInstallations installations = this.installations;
        switch(kind) {
        case 0:
            Object ignored = FirebaseInstallations.ဘ;
            installations.ൔ();
            break;
        default:
            ignored = FirebaseInstallations.ဘ;
            installations.ൔ();
        }
    }
}
