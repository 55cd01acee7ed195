/*
 * Builds a basic alert dialog from a title, a message, up to three button labels, a cancelable
 * flag and a theme, all stored in the fragment's argument Bundle so the framework can restore them
 * when it re-creates the fragment. show() skips the call when a fragment already holds the given
 * tag; otherwise it builds the fragment through newInstance and adds it with a commit that
 * tolerates state loss. showSimple is a shortcut for a cancelable dialog with only an OK button
 * and the default theme. onCreateDialog reads the Bundle back and adds only the parts that are
 * non-null.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;

public class AlertDialogFragment extends DialogFragment {
    /**
     * newInstance writes under these keys and onCreateDialog reads under the same keys, so
     * renaming one side breaks the other.
     */
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_MESSAGE = "arg_message";
    private static final String ARG_POSITIVE = "arg_positive";
    private static final String ARG_NEGATIVE = "arg_negative";
    private static final String ARG_NEUTRAL = "arg_neutral";
    private static final String ARG_CANCELABLE = "arg_cancelable";
    private static final String ARG_THEME_RES = "arg_theme_res";

    @Nullable
    private Listener listener;

    public static abstract class Listener {
    }

    /**
     * Every value is stored, nulls included; a null label reads back as null, so that part is left
     * out of the dialog. A theme of 0 selects the builder's default theme.
     */
    public static AlertDialogFragment newInstance(
            @Nullable String title,
            @Nullable String message,
            @Nullable String positive,
            @Nullable String negative,
            @Nullable String neutral,
            boolean cancelable,
            @StyleRes int theme
    ) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE, positive);
        args.putString(ARG_NEGATIVE, negative);
        args.putString(ARG_NEUTRAL, neutral);
        args.putBoolean(ARG_CANCELABLE, cancelable);
        args.putInt(ARG_THEME_RES, theme);
        fragment.setArguments(args);
        return fragment;
    }

    public static void show(
            @NonNull AppCompatActivity activity,
            @NonNull String tag,
            @Nullable String title,
            @Nullable String message,
            @Nullable String positive,
            @Nullable String negative,
            @Nullable String neutral,
            boolean cancelable,
            @StyleRes int theme,
            @Nullable Listener listener
    ) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // The tag acts as a duplicate guard: a second call with the same tag while the first
        // fragment is still attached shows nothing, even if its text differs.
        DialogFragment existing = (DialogFragment) fm.findFragmentByTag(tag);
        if (existing != null) {
            return;
        }
        AlertDialogFragment fragment = newInstance(title, message, positive, negative, neutral, cancelable, theme);
        fragment.setListener(listener);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, tag);
        // Unlike commit(), this does not throw when called after the activity has saved its state,
        // but the added dialog may then be missing after restoration.
        ft.commitAllowingStateLoss();
    }

    public static void showSimple(
            @NonNull AppCompatActivity activity,
            @NonNull String tag,
            @Nullable String title,
            @Nullable String message
    ) {
        // The OK label is read from app resources; negative and neutral are null so only one
        // button appears, cancelable is true and theme 0 means the default theme.
        show(activity, tag, title, message, MyApp.getAppResources().getString(R.string.ok), null, null, true, 0, null);
    }

    @Override
    public void dismiss() {
        // Routes every dismissal through the state-loss-tolerant variant and discards any
        // exception, so calling it late (for example after state is saved) does not crash the
        // caller.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    public void setListener(@Nullable Listener listener) {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // With no arguments the empty Bundle yields null strings, cancelable true and theme 0,
        // giving a dialog with no title, message or buttons.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        String title = args.getString(ARG_TITLE);
        String message = args.getString(ARG_MESSAGE);
        String positive = args.getString(ARG_POSITIVE);
        String negative = args.getString(ARG_NEGATIVE);
        String neutral = args.getString(ARG_NEUTRAL);
        boolean cancelable = args.getBoolean(ARG_CANCELABLE, true);
        int theme = args.getInt(ARG_THEME_RES, 0);

        // Set on the fragment rather than the dialog so that back presses and outside touches
        // follow the flag.
        setCancelable(cancelable);

        // Theme 0 is treated as "no theme", so the single-argument builder uses the context's
        // default dialog theme.
        AlertDialog.Builder builder = theme != 0 ?
                new AlertDialog.Builder(requireContext(), theme) :
                new AlertDialog.Builder(requireContext());

        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        // The buttons do nothing beyond the dialog's own dismissal
        if (positive != null) {
            builder.setPositiveButton(positive, (d, which) -> {
            });
        }
        if (negative != null) {
            builder.setNegativeButton(negative, (d, which) -> {
            });
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, (d, which) -> {
            });
        }

        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
