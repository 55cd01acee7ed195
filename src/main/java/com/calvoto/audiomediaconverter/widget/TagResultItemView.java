/*
 * Shows a labelled read-only row. init inflates a layout holding a title text view and a value
 * text view, then sets the title once from the TagResultItemView styleable attribute. After that,
 * setValue replaces only the value text.
 */
package com.calvoto.audiomediaconverter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvoto.audiomediaconverter.R;

public class TagResultItemView extends FrameLayout {

    public TextView titleView;
    public TextView valueView;

    public TagResultItemView(Context context) {
        super(context);
        init(context, null);
    }

    public TagResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TagResultItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setValue(String value) {
        // Only the value changes; the title keeps what init set.
        valueView.setText(value);
    }

    public final void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(2131558736, this);
        titleView = findViewById(R.id.tag_title);
        valueView = findViewById(R.id.tag_value);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagResultItemView);
        try {
            // When the attribute is absent, getString returns null and the title text is cleared.
            String title = a.getString(0);

            titleView.setText(title);
        } finally {
            // Recycling in finally returns the TypedArray even if reading or setting the title
            // throws.
            a.recycle();
        }
    }
}
