/*
 * Configures the bottom sheet each time its dialog is shown. Touches outside are set to cancel it.
 * When the sheet view is found, dragging is turned off so the sheet can't be swiped away. If the
 * view is missing, the fragment and its dialog are made non-cancelable instead, which also stops
 * back presses and outside taps from cancelling it.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

class MusicPlayerSheetShowListener implements android.content.DialogInterface.OnShowListener {

    public final BottomSheetDialog dialog;

    public final MusicPlayer player;

    public MusicPlayerSheetShowListener(
            final MusicPlayer player,
            final BottomSheetDialog bottomSheetDialog
    ) {
        this.player = player;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onShow(
            final DialogInterface dialogInterface
    ) {
        final BottomSheetDialog dialog = this.dialog;
        // design_bottom_sheet is the Material library's id for the sheet container inside
        // BottomSheetDialog.
        final View view = (View)
                dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);

        dialog.setCanceledOnTouchOutside(true);

        if (view != null) {
            final BottomSheetBehavior<View> behavior =
                    BottomSheetBehavior.from(
                            view
                    );
            behavior.setDraggable(false);
        } else {
            final DialogFragment fragment = this.player;
            fragment.setCancelable(false);
            final Dialog fragmentDialog = fragment.getDialog();
            if (fragmentDialog != null) {
                fragmentDialog.setCancelable(false);
            }
        }
    }
}
