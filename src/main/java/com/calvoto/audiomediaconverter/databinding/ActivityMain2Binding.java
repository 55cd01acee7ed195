package com.calvoto.audiomediaconverter.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Holds the views of the main layout. Every field is final and non-null, so the references are
 * fixed once the binding is built.
 */
public final class ActivityMain2Binding {
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final LinearLayout topBar;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final LinearLayout mainLayout;

    public ActivityMain2Binding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentFrame, @NonNull LinearLayout topBar,
                             @NonNull LinearLayout bottomBar, @NonNull LinearLayout mainLayout) {
        this.contentFrame = contentFrame;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.mainLayout = mainLayout;
    }

}
