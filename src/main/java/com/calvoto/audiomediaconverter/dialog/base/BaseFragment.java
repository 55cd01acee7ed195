package com.calvoto.audiomediaconverter.dialog.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calvoto.audiomediaconverter.activity.BaseActivity;

/**
 * Base of the app's list fragments. activity is the host screen while the fragment is attached to
 * one of the app's activities, and null otherwise.
 */
public abstract class BaseFragment extends Fragment {

    public BaseActivity activity;

    public BaseFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = context instanceof BaseActivity ? (BaseActivity) context : null;
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }
}
