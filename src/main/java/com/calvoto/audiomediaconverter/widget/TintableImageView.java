/*
 * Image view that recolors its drawable from a ColorStateList through a color filter. The two
 * attribute constructors read the tint from the view's styleable, drawableStateChanged reapplies
 * the color for the current drawable state when the list is stateful, and setTint swaps the list
 * and applies it at once.
 */
package com.calvoto.audiomediaconverter.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calvoto.audiomediaconverter.R;

public class TintableImageView extends AppCompatImageView {

    /**
     * Stays null when built with the one-argument constructor or when the attribute is absent, and
     * no filter is applied then.
     */
    public ColorStateList tint;

    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, 0, 0);
        tint = a.getColorStateList(0);
        a.recycle();
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr is passed so a theme style can supply the tint when the layout does not.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyleAttr, 0);
        tint = a.getColorStateList(0);
        a.recycle();
    }

    @Override
    public final void drawableStateChanged() {
        //whenever the drawable state changes
        super.drawableStateChanged();

        if (tint != null && tint.isStateful()) {
            // If no state in the list matches, the fallback is 0, which is a fully transparent
            // filter color.
            setColorFilter(tint.getColorForState(getDrawableState(), 0));
        }
    }

    public void setTint(final ColorStateList tint) {
        this.tint = tint;
        // tint must not be null here, because getColorForState is called on it directly.
        setColorFilter(tint.getColorForState(getDrawableState(), 0));
    }

}
