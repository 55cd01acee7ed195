/*
 * Holds typed references to the views of the activity_main2 layout. inflate parses the layout with
 * no parent and hands the root to bind. bind looks up the three child views by id and passes the
 * root twice, once as rootView and once as mainLayout.
 */
package com.calvoto.audiomediaconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.calvoto.audiomediaconverter.R;

public final class ActivityMain2Binding {
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final LinearLayout topBar;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final LinearLayout mainLayout;

    /**
     * rootView is not stored. The root is reachable only through mainLayout, which bind fills with
     * the same object.
     */
    public ActivityMain2Binding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentFrame, @NonNull LinearLayout topBar,
                             @NonNull LinearLayout bottomBar, @NonNull LinearLayout mainLayout) {
        this.contentFrame = contentFrame;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.mainLayout = mainLayout;
    }

    @NonNull
    public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_main2, null, false));
    }

    /**
     * The root of the layout is the main layout itself.
     */
    @NonNull
    public static ActivityMain2Binding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless the layout's top element is a LinearLayout.
        final LinearLayout mainLayout = (LinearLayout) rootView;
        return new ActivityMain2Binding(mainLayout, rootView.findViewById(R.id.content_frame),
                rootView.findViewById(R.id.top_bar), rootView.findViewById(R.id.bottom_bar), mainLayout);
    }

}
