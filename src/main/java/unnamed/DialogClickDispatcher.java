/*
 * Lets three dialog handlers share one DialogInterface.OnClickListener class: caseIndex picks the
 * static method, and target, stored as Object, is cast to that method's type before the dialog and
 * button index are passed on.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int caseIndex;
    public final Object target;

    public DialogClickDispatcher(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int index = this.caseIndex;
        Object obj = this.target;
        // Case 1 casts target to Uri, so that listener must be built with a Uri; case 0 needs a t3
        // and any other index a w.
        switch (index) {
            case 0:
                com.applovin.impl.t3.ರ((com.applovin.impl.t3) obj, dialogInterface, which);
                return;
            case 1:
                com.applovin.impl.v0.х((Uri) obj, dialogInterface, which);
                return;
            default:
                com.vungle.ads.internal.presenter.w.a((com.vungle.ads.internal.presenter.w) obj, dialogInterface, which);
                return;
        }
    }
}
