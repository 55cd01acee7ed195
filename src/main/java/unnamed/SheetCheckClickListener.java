/*
 * Makes two options in the dialog's binding act as a pair in which one is checked and the other
 * cleared. Kind 0 checks firstOption and clears secondOption, and any other kind does the reverse.
 */
package unnamed;

import android.view.View;

import com.calvoto.audiomediaconverter.dialog.MoveToSheetDialog;

public final class SheetCheckClickListener implements View.OnClickListener {
    public final int kind;
    public final MoveToSheetDialog dialog;

    public SheetCheckClickListener(MoveToSheetDialog moveToSheetDialog, int kind) {
        this.kind = kind;
        this.dialog = moveToSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        MoveToSheetDialog moveToSheetDialog = this.dialog;
        switch (this.kind) {
            case 0:
                // Both options are set on every click, so clicking an option that is already
                // checked leaves it checked instead of toggling it off.
                moveToSheetDialog.binding.firstOption.setChecked(true);
                moveToSheetDialog.binding.secondOption.setChecked(false);
                return;
            default:
                moveToSheetDialog.binding.firstOption.setChecked(false);
                moveToSheetDialog.binding.secondOption.setChecked(true);
                return;
        }
    }
}
