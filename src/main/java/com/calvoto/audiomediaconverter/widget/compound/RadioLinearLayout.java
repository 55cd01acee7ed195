package com.calvoto.audiomediaconverter.widget.compound;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;

/**
 * Row of a RadioGroup2: a click checks it; it is unchecked only when another row of its group is
 * checked.
 */
public class RadioLinearLayout extends CheckableLinearLayout {

    public RadioLinearLayout(Context context) {
        super(context);
    }

    public RadioLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        setChecked(true);
        return super.performClick();
    }
}
