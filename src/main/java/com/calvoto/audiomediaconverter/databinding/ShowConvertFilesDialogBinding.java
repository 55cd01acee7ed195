/*
 * Gives typed access to the views of the show_convert_files_dialog layout. inflate creates the
 * tree against an optional parent and attaches it only on request. bind then finds each child by
 * its id and feeds the constructor, which copies them into final public fields. getRoot returns
 * the LinearLayout at the top of the tree.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.R;

public final class ShowConvertFilesDialogBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final RecyclerView filesList;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Bound to the files_icon_first id, while noMinSizeView takes files_icon_second.
   */
  @NonNull
  public final AppCompatImageView minSizeView;

  @NonNull
  public final AppCompatImageView noMinSizeView;

  /**
   * The two buttons share a type, so keeping cancelButton and okButton in their declared order
   * matters; so do the two icons.
   */
  public ShowConvertFilesDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull AppCompatButton cancelButton,
      @NonNull AppCompatButton okButton, @NonNull RecyclerView filesList,
      @NonNull AppCompatImageView minSizeView, @NonNull AppCompatImageView noMinSizeView,
      @NonNull AppCompatTextView titleText) {
    this.rootLayout = rootView;
    this.okButton = okButton;
    this.contentFrame = contentFrame;
    this.cancelButton = cancelButton;
    this.filesList = filesList;
    this.titleText = titleText;
    this.minSizeView = minSizeView;
    this.noMinSizeView = noMinSizeView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ShowConvertFilesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. With false the call returns the inflated root
    // itself, which is what bind and addView need.
    final View root = inflater.inflate(R.layout.show_convert_files_dialog, parent, false);
    // Passing true with a null parent fails at addView, so a caller without a parent must pass
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowConvertFilesDialogBinding bind(@NonNull View rootView) {
    // Arguments follow the constructor's order, not the field order: frame, cancel, ok, list,
    // first icon, second icon, title.
    return new ShowConvertFilesDialogBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.files_frame), rootView.findViewById(R.id.btn_files_cancel),
        rootView.findViewById(R.id.btn_files_ok), rootView.findViewById(R.id.files_list),
        rootView.findViewById(R.id.files_icon_first), rootView.findViewById(R.id.files_icon_second),
        rootView.findViewById(R.id.files_title));
  }

}
