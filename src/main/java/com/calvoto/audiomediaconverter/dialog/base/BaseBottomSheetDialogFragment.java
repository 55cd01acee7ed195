package com.calvoto.audiomediaconverter.dialog.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's bottom sheets. activity is the host activity while the sheet is attached, and
 * null otherwise.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public AppCompatActivity activity;

    public BaseBottomSheetDialogFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = context instanceof AppCompatActivity ? (AppCompatActivity) context : null;
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }
}
