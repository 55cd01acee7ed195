/*
 * Frame layout that forces its content area, padding excluded, to a width-to-height ratio read
 * from a layout attribute, defaulting to 16:9. onMeasure shrinks whichever dimension is too large,
 * adds the padding back and passes exact specs to the superclass; setAspectRatio stores a new
 * ratio and requests layout.
 */
package com.calvoto.audiomediaconverter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calvoto.audiomediaconverter.R;

public class AspectFrame extends FrameLayout {

    private float aspectRatio = 16f / 9f;

    public AspectFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // styleable attribute holding the aspect ratio
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.aspectRatio});
        // When the attribute is absent, getFloat returns the current 16:9 default.
        aspectRatio = a.getFloat(0, aspectRatio);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero skips all adjustment and measures as a plain FrameLayout.
        if (aspectRatio > 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // Keeps the ratio division below from dividing by zero when the height spec has size
            // zero.
            if (heightSize <= 0) {
                heightSize = 1;
            }

            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();

            int width = widthSize - horizontalPadding;
            int height = heightSize - verticalPadding;

            // Example: ratio 16/9 and content 1000x1000 give 1.778 / 1 - 1 = 0.778 > 0, so height
            // becomes 1000 / 1.778 = 562.
            double aspectDiff = (aspectRatio / ((double) width / (double) height)) - 1;
            if (Math.abs(aspectDiff) < 0.01) {
                // noop
            } else {
                if (aspectDiff > 0) {
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                width += horizontalPadding;
                height += verticalPadding;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio < 0) {
            throw new IllegalArgumentException();
        }

        // Only a different value triggers a relayout; zero is accepted and turns sizing off.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }
}
