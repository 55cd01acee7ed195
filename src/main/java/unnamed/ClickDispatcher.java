/*
 * Forwards a view click to one of two static pw handlers chosen by caseIndex, so one listener
 * class serves both click paths.
 */
package unnamed;

import android.view.View;

import com.inmobi.media.pw;

public final class ClickDispatcher implements View.OnClickListener {
    public final int caseIndex;
    public final pw target;

    public ClickDispatcher(pw clickTarget, int i) {
        this.caseIndex = i;
        this.target = clickTarget;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        pw clickTarget = this.target;
        // 0 calls pw.a; every other index calls pw.b with the same target and view.
        switch (i) {
            case 0:
                pw.a(clickTarget, view);
                return;
            default:
                pw.b(clickTarget, view);
                return;
        }
    }
}
