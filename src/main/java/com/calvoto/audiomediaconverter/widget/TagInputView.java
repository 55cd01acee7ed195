/*
 * Wraps a Material text field and a toggle icon into one row that edits a single MetaTag. init
 * inflates the layout, applies styled attributes and installs three listeners. Typing writes the
 * trimmed text into the bound tag, the toggle flips the tag between REMOVE and KEEP, and a
 * one-shot layout pass sizes the toggle to the edit text's height. bindTag attaches the tag and
 * its editability, and each of these paths ends in updateViews, which derives the icon, helper
 * text and toggle visibility from the tag. The shared updatingText flag keeps programmatic text
 * writes from echoing back into the tag.
 */
package com.calvoto.audiomediaconverter.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.MinMaxIntFilter;
import com.calvoto.audiomediaconverter.helper.SimpleTextWatcher;
import com.calvoto.audiomediaconverter.model.MetaTag;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.jaudiotagger.tag.FieldKey;

import unnamed.RangeFocusListener;

public class TagInputView extends LinearLayout {

    public TextInputLayout textInputLayout;
    public TextInputEditText inputEditText;
    public View toggleView;
    public ImageView iconView;

    public MetaTag metaTag;

    public boolean editable;
    /**
     * True only while setTextValue writes to the field, so the watcher from init skips that change
     * instead of calling setValue on the tag and running updateViews in the middle of the write.
     */
    public boolean updatingText = false;

    public TagInputView(Context context) {
        super(context);
        init(context, null);
    }

    public TagInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TagInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @NonNull
    public MetaTag.State getState() {
        // Falls back to KEEP when no tag is bound, so callers never receive null.
        return metaTag != null ? metaTag.state : MetaTag.State.KEEP;
    }

    public String getText() {
        // Returns the trimmed field text, or the empty string when the Editable is null.
        return inputEditText.getText() != null ? inputEditText.getText().toString().trim() : "";
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The flag is forwarded because updateViews checks textInputLayout.isEnabled(), not this
        // view's own enabled state.
        textInputLayout.setEnabled(enabled);
        updateViews();
    }

    public void setEndIconOnClickListener(View.OnClickListener listener) {
        textInputLayout.setEndIconOnClickListener(listener);
    }

    public void setEndIconTint(@ColorInt int color) {
        textInputLayout.setEndIconTintList(ColorStateList.valueOf(color));
    }

    public final void updateViews() {
        // Disabled or read-only rows are handled before the null check, so this branch runs even
        // with no tag bound.
        if (!textInputLayout.isEnabled() || !editable) {
            textInputLayout.setHelperText(null);
            // INVISIBLE rather than GONE keeps the toggle's space, so the row does not change
            // width when the toggle appears.
            toggleView.setVisibility(View.INVISIBLE);
            return;
        }

        if (metaTag == null) return;

        if (metaTag.state == MetaTag.State.REMOVE) {
            iconView.setImageResource(2131231171);
            // In REMOVE the toggle and helper text appear only if there is an original value to
            // restore; for example, an originalValue of "" hides the toggle and leaves no helper
            // text.
            toggleView.setVisibility(!metaTag.originalValue.isEmpty() && metaTag.state == MetaTag.State.REMOVE ? VISIBLE : INVISIBLE);
            textInputLayout.setHelperText(!metaTag.originalValue.isEmpty() && metaTag.state == MetaTag.State.REMOVE ? getContext().getString(2131952713) : null);
        } else {
            iconView.setImageResource(2131231045);
            // Outside REMOVE the toggle is shown when either the current or the original value is
            // non-empty, so an empty field with an empty original offers nothing to clear.
            toggleView.setVisibility(!TextUtils.isEmpty(metaTag.value) || !TextUtils.isEmpty(metaTag.originalValue) ? VISIBLE : INVISIBLE);
            textInputLayout.setHelperText(null);
        }
    }

    public final void setTextValue(String value, boolean needUpdateMetaTag) {
        // Pass false when the tag already holds the value, as the toggle click does after setting
        // value and state directly.
        if (needUpdateMetaTag && metaTag != null) metaTag.setValue(value);
        updatingText = true;
        inputEditText.setText(value);
        updateViews();
        updatingText = false;
    }

    public final void bindTag(MetaTag tag, boolean enableState, boolean enabled) {
        this.metaTag = tag;
        // The enabled argument becomes editable, which updateViews checks alongside the layout's
        // enabled state.
        this.editable = enabled;

        if (tag != null && tag.fieldKey == FieldKey.TRACK) {
            // This replaces the whole filter array, including any LengthFilter set in init from
            // maxLength, and limits TRACK input to integers from 1 to 999.
            inputEditText.setFilters(new InputFilter[]{new MinMaxIntFilter(1, 999)});
            if (enableState)
                inputEditText.setOnFocusChangeListener(new RangeFocusListener(inputEditText, 1, 999));
        }

        // With enableState on, tags that are not common are set GONE, and bindTag itself never
        // sets the view back to VISIBLE.
        if (enableState && tag != null && !tag.isCommon)
            setVisibility(View.GONE);

        updateViews();
    }

    public final void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(2131558735, this);
        textInputLayout = findViewById(R.id.tag_input_layout);
        inputEditText = findViewById(R.id.tag_input);
        toggleView = findViewById(R.id.tag_input_toggle);
        iconView = findViewById(R.id.tag_input_toggle_icon);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagInputView);
        try {
            int endIcon = a.getResourceId(5, 0);
            int endIconTint = a.getColor(6, 0);
            String hint = a.getString(7);
            int inputType = a.getInt(3, InputType.TYPE_CLASS_TEXT);
            int maxLength = a.getInt(2, -1);
            int imeOptions = a.getInt(4, 0);
            boolean singleLine = a.getBoolean(1, false);
            int maxLines = a.getInt(0, -1);

            textInputLayout.setHint(hint);
            textInputLayout.setHelperTextEnabled(true);
            if (endIcon != 0) {
                textInputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
                textInputLayout.setEndIconDrawable(endIcon);
                if (endIconTint != 0)
                    textInputLayout.setEndIconTintList(ColorStateList.valueOf(endIconTint));
            }
            inputEditText.setInputType(inputType);
            // A maxLength of -1 means the attribute was absent, so no length filter is added.
            if (maxLength != -1)
                inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            inputEditText.setImeOptions(imeOptions);
            inputEditText.setSingleLine(singleLine);
            if (singleLine) maxLines = 1; // a single-line field ignores the maxLines attribute
            if (maxLines != -1)
                inputEditText.setMaxLines(maxLines);
        } finally {
            a.recycle();
        }

        // Heights are only known after layout, so the toggle height is matched to the edit text
        // here; the listener removes itself so it runs once.
        textInputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textInputLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final ViewGroup.LayoutParams layoutParams = toggleView.getLayoutParams();
                if (textInputLayout.getEditText() != null) {
                    layoutParams.height = textInputLayout.getEditText().getHeight();
                    toggleView.setLayoutParams(layoutParams);
                } else {
                    // If the edit text is not attached yet, sizing waits for attachment, and this
                    // listener also removes itself after one call.
                    TextInputLayout.OnEditTextAttachedListener listener = new TextInputLayout.OnEditTextAttachedListener() {
                        @Override
                        public void onEditTextAttached(@NonNull TextInputLayout layout) {
                            textInputLayout.removeOnEditTextAttachedListener(this);
                            layoutParams.height = textInputLayout.getEditText().getHeight();
                            toggleView.setLayoutParams(layoutParams);
                        }
                    };
                    textInputLayout.addOnEditTextAttachedListener(listener);
                }
            }
        });

        toggleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (metaTag != null) {
                    // A REMOVE tag goes back to KEEP with its original value; any other state
                    // clears the value and becomes REMOVE.
                    if (metaTag.state == MetaTag.State.REMOVE) {
                        metaTag.value = metaTag.originalValue;
                        metaTag.state = MetaTag.State.KEEP;
                    } else {
                        metaTag.value = "";
                        metaTag.state = MetaTag.State.REMOVE;
                    }
                    // Passing false makes setTextValue skip setValue, and its updatingText flag
                    // stops the watcher from calling setValue with the new text, so the state
                    // chosen above stands.
                    setTextValue(metaTag.value, false);
                }
            }
        });

        inputEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!updatingText && metaTag != null) {
                    // Trimmed, so leading and trailing spaces typed by the user are not stored in
                    // the tag.
                    metaTag.setValue(s.toString().trim());
                    updateViews();
                }
            }
        });
    }
}
