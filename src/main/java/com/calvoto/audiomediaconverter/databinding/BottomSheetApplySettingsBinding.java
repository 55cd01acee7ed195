package com.calvoto.audiomediaconverter.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;

/**
 * Holds the views of the apply-settings bottom sheet. All fields are final and non-null and are
 * set only by the constructor.
 */
public final class BottomSheetApplySettingsBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final AppCompatButton applyButton;
    @NonNull
    public final AppCompatButton cancelButton;
    @NonNull
    public final FrameLayout buttonContainer;
    @NonNull
    public final RecyclerView settingsList;
    @NonNull
    public final CheckableLinearLayout checkableRow;
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * The arguments must be passed in this order. Any two that share a type, such as the two
     * buttons, would be swapped silently if their order changed.
     */
    public BottomSheetApplySettingsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton applyButton,
                                            @NonNull AppCompatButton cancelButton, @NonNull FrameLayout buttonContainer,
                                            @NonNull RecyclerView settingsList, @NonNull CheckableLinearLayout checkableRow,
                                            @NonNull AppCompatTextView titleText) {
        // The root view is exposed under the name rootLayout.
        this.rootLayout = rootView;
        this.applyButton = applyButton;
        this.cancelButton = cancelButton;
        this.buttonContainer = buttonContainer;
        this.settingsList = settingsList;
        this.checkableRow = checkableRow;
        this.titleText = titleText;
    }

}
