/*
 * Holds an a1 owner, an AlertDialog, an Activity and a flag, all fixed at construction. When the
 * dialog is shown, all four are passed, together with the DialogInterface that fired, to a1's
 * static helper.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final com.applovin.impl.a1 owner;
    public final boolean enabled;
    public final Activity activity;

    public DialogShowListener(com.applovin.impl.a1 owner, AlertDialog dialog, Activity activity, boolean enabled) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        com.applovin.impl.a1.ರ(this.owner, this.dialog, this.activity, this.enabled, dialogInterface);
    }
}
