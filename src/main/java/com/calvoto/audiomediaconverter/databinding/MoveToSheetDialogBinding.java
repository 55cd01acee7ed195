/*
 * Gives typed access to the views of the move_to_sheet_dialog layout, whose root is a
 * LinearLayout. Calls run inflate, then bind, then the constructor. inflate builds the tree
 * against the optional parent and attaches it only on request. bind looks up nine child views by
 * id and passes them, with the cast root, to the constructor. The constructor copies them into
 * final public fields, and getRoot returns the root.
 */
package com.calvoto.audiomediaconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.R;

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
     * Arguments must follow the order bind passes them. firstOption and secondOption share a type,
     * as do confirmButton and cancelButton, and messageText and emptyText. Swapping either member
     * of such a pair still compiles but wires the wrong view.
     */
    public MoveToSheetDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatCheckedTextView firstOption,
                                     @NonNull AppCompatCheckedTextView secondOption, @NonNull AppCompatButton confirmButton,
                                     @NonNull FrameLayout frameContainer, @NonNull TextView messageText,
                                     @NonNull RecyclerView folderList, @NonNull AppCompatButton cancelButton,
                                     @NonNull LinearLayout headerLayout, @NonNull TextView emptyText) {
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

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static MoveToSheetDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // With false, inflate returns the inflated root rather than the parent, and the parent is
        // still used to compute layout params.
        final View root = inflater.inflate(R.layout.move_to_sheet_dialog, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoveToSheetDialogBinding bind(@NonNull View rootView) {
        // The root cast requires the layout's top element to be a LinearLayout, or a
        // ClassCastException is thrown. Any id missing from the layout leaves its field null.
        return new MoveToSheetDialogBinding((LinearLayout) rootView, rootView.findViewById(R.id.first_option),
                rootView.findViewById(R.id.second_option), rootView.findViewById(R.id.confirm_button),
                rootView.findViewById(R.id.frame_container), rootView.findViewById(R.id.message_text),
                rootView.findViewById(R.id.folder_list), rootView.findViewById(R.id.cancel_button),
                rootView.findViewById(R.id.header_layout), rootView.findViewById(R.id.empty_text));
    }
}
