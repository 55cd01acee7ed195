/*
 * Routes a dialog's dismiss callback to one of three handlers, picked by the selector given at
 * construction. Each handler receives the stored target, cast to its own type, plus the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.applovin.impl.adview.a;
import com.applovin.impl.l;
import com.vungle.ads.internal.presenter.w;

public final class DismissListener implements DialogInterface.OnDismissListener {
    // Selects which dismiss handler is called
    public final int type;
    public final Object target;

    public DismissListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                // The target is cast separately in each branch, so the object given to the
                // constructor must match the type its selector expects; otherwise a
                // ClassCastException is thrown on dismiss.
                a.ˮ((a) this.target, dialogInterface);
                return;
            case 1:
                l.ರ((l) this.target, dialogInterface);
                return;
            default:
                w.a((w) this.target, dialogInterface);
                return;
        }
    }
}
