/*
 * Gives typed access to the views of the bottom_sheet_apply_settings layout, whose root must be a
 * LinearLayout. inflate builds the view tree, adds it to the parent only when asked, and passes
 * the root to bind. bind finds each child by id and hands them to the constructor, which stores
 * them in final public fields.
 */
package com.calvoto.audiomediaconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;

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

    public BottomSheetApplySettingsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton applyButton,
                                            @NonNull AppCompatButton cancelButton, @NonNull FrameLayout buttonContainer,
                                            @NonNull RecyclerView settingsList, @NonNull CheckableLinearLayout checkableRow,
                                            @NonNull AppCompatTextView titleText) {
        this.rootLayout = rootView;
        this.applyButton = applyButton;
        this.cancelButton = cancelButton;
        this.buttonContainer = buttonContainer;
        this.settingsList = settingsList;
        this.checkableRow = checkableRow;
        this.titleText = titleText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BottomSheetApplySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Passing false makes inflate return the inflated root rather than the parent, while the
        // parent still supplies layout params. The explicit addView below then attaches the root
        // only on request, so bind always receives the layout itself.
        View root = inflater.inflate(R.layout.bottom_sheet_apply_settings, parent, false);
        // When attachToParent is true the parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetApplySettingsBinding bind(@NonNull View rootView) {
        // findViewById searches the whole tree under the root, so each id may sit at any depth. An
        // id that is not in the layout leaves that field null.
        return new BottomSheetApplySettingsBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.apply_button), rootView.findViewById(R.id.cancel_button),
                rootView.findViewById(R.id.button_container), rootView.findViewById(R.id.settings_list),
                rootView.findViewById(R.id.checkable_row), rootView.findViewById(R.id.title_text));
    }
}
