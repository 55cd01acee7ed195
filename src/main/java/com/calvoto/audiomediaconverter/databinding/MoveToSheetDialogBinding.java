package com.calvoto.audiomediaconverter.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of the move-to sheet. All fields are final and non-null, so each view must exist
 * when the binding is created.
 */
public final class MoveToSheetDialogBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final AppCompatCheckedTextView firstOption;
    @NonNull
    public final AppCompatCheckedTextView secondOption;
    @NonNull
    public final AppCompatButton confirmButton;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final RecyclerView folderList;
    @NonNull
    public final AppCompatButton cancelButton;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final TextView emptyText;

    /**
     * Several parameters share a type: two checked text views, two buttons, two text views and two
     * linear layouts. Callers must keep this exact order, because a swap still compiles.
     */
    public MoveToSheetDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatCheckedTextView firstOption,
                                     @NonNull AppCompatCheckedTextView secondOption, @NonNull AppCompatButton confirmButton,
                                     @NonNull FrameLayout frameContainer, @NonNull TextView messageText,
                                     @NonNull RecyclerView folderList, @NonNull AppCompatButton cancelButton,
                                     @NonNull LinearLayout headerLayout, @NonNull TextView emptyText) {
        // The root view is stored as rootLayout.
        this.rootLayout = rootView;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.confirmButton = confirmButton;
        this.frameContainer = frameContainer;
        this.messageText = messageText;
        this.folderList = folderList;
        this.cancelButton = cancelButton;
        this.headerLayout = headerLayout;
        this.emptyText = emptyText;
    }

}
