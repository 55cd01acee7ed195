package com.calvoto.audiomediaconverter.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of the convert-files dialog. All fields are final and non-null.
 */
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
   * The two buttons share a type, so keeping okButton and cancelButton in their declared order
   * matters.
   */
  public ShowConvertFilesDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton okButton, @NonNull FrameLayout contentFrame,
      @NonNull AppCompatButton cancelButton, @NonNull RecyclerView filesList,
      @NonNull AppCompatTextView titleText) {
    this.rootLayout = rootView;
    this.okButton = okButton;
    this.contentFrame = contentFrame;
    this.cancelButton = cancelButton;
    this.filesList = filesList;
    this.titleText = titleText;
  }

}
