/*
 * Shows a single alert dialog fragment with a caller-supplied message that offers to open the
 * in-app purchase screen. show packs the message into the fragment arguments, removes any earlier
 * instance registered under the same tag, and adds the new one. onCreateDialog later reads the
 * message back to build the alert.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.base.BaseDialogFragment;
import com.calvoto.audiomediaconverter.inapp.InAppPurchaseActivity;

public class EncouragePurchaseDialog extends BaseDialogFragment {

    private static final String TAG = "EncouragePurchaseDialog";
    public static final String ARG_MESSAGE = "message";

    /**
     * Committed with state loss allowed, so calling this after the activity saved its state does
     * not throw, but the dialog may then not survive a restore.
     */
    public static void show(AppCompatActivity activity, String message) {
        EncouragePurchaseDialog fragment = new EncouragePurchaseDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);

        FragmentManager fm = activity.getSupportFragmentManager();
        dismissIfNecessary(fm);

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, TAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * The found fragment is cast to DialogFragment, so another fragment type added under this tag
     * would fail the cast. Dismissing it and then removing it in its own transaction clears the
     * old dialog before show adds the replacement.
     */
    private static void dismissIfNecessary(FragmentManager fm) {
        Fragment prevFragment = fm.findFragmentByTag(TAG);
        if (prevFragment != null) {
            DialogFragment df = (DialogFragment) prevFragment;
            df.dismiss();

            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(prevFragment).commit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without the message key the fragment dismisses itself and falls back to the superclass
        // dialog instead of building the alert.
        if (args == null || !args.containsKey(ARG_MESSAGE)) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }

        String message = args.getString(ARG_MESSAGE);

        // activity is inherited from BaseDialogFragment. The positive button launches the purchase
        // screen with it. The negative listener does nothing, leaving the alert's own button
        // handling to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(2131952629, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        InAppPurchaseActivity.launch(activity);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });

        return builder.create();
    }
}
