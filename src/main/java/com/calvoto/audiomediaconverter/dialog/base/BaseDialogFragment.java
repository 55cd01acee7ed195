package com.calvoto.audiomediaconverter.dialog.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs. context is the attached context and activity the host activity;
 * both are null while the dialog is detached.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    public Context context;
    public AppCompatActivity activity;

    public BaseDialogFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = context instanceof AppCompatActivity ? (AppCompatActivity) context : null;
    }

    @Override
    public void onDetach() {
        context = null;
        activity = null;
        super.onDetach();
    }

    /**
     * Shows dialog under tag in place of one already shown there, even after the host has saved
     * its state.
     */
    public static void showReplacing(AppCompatActivity activity, DialogFragment dialog, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            ((DialogFragment) prev).dismissAllowingStateLoss();
            fragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss();
        }
        fragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * Closes the dialog even after the host has saved its state, where dismiss would throw.
     */
    public void dismissSafely() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }
}
