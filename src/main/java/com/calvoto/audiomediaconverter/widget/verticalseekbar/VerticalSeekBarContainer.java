/*
 * A frame that shows its first child upright when that child is a VerticalSeekBar. Measuring swaps
 * the child's width and height specs so the container wraps the rotated bar. Each size change
 * remeasures the child to the container's height, then rotates and shifts it into place. With no
 * such child, or with an exact width, measuring falls back to FrameLayout.
 */
package com.calvoto.audiomediaconverter.widget.verticalseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VerticalSeekBarContainer extends FrameLayout {
    public VerticalSeekBarContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only child 0 is checked, and any other view there yields null, which turns off the rotation
     * logic.
     */
    private VerticalSeekBar getChildSeekBar() {
        View childView = getChildCount() > 0 ? getChildAt(0) : null;
        if (childView instanceof VerticalSeekBar) return (VerticalSeekBar) childView;
        else return null;
    }

    private void layoutChildSeekBar(int width, int height) {
        View childView = getChildSeekBar();
        //force left-to-right layout direction
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        if (childView != null) {
            int childViewWidth = childView.getMeasuredWidth();
            int childViewHeight = childView.getMeasuredHeight();
            int paddingWidth = getPaddingLeft() + getPaddingRight();
            int paddingHeight = getPaddingTop() + getPaddingBottom();
            // This centres the bar's thickness in the inner width. A 100-wide container with no
            // padding and a 40-thick bar gives an offset of 30, and a bar thicker than the space
            // gives a negative offset.
            float horizontalOffset = (Math.max(0, width - paddingWidth) - childViewHeight) / 2.0f;
            ViewGroup.LayoutParams lp = childView.getLayoutParams();
            // The bar's length becomes the inner height, because after rotation its width runs
            // vertically.
            lp.width = Math.max(0, height - paddingHeight);
            lp.height = LayoutParams.WRAP_CONTENT;
            childView.setLayoutParams(lp);
            childView.setPivotX(0);
            childView.setPivotY(0);
            // Rotating 270 degrees about the top-left corner makes the bar run upward from its
            // pivot. Translating it down by its width then puts its start at the bottom and its
            // end at the top.
            childView.setRotation(270.0f);
            childView.setTranslationX(horizontalOffset);
            childView.setTranslationY(childViewWidth);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        VerticalSeekBar childView = getChildSeekBar();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (childView != null && widthMode != MeasureSpec.EXACTLY) {
            int paddingWidth = getPaddingLeft() + getPaddingRight();
            int paddingHeight = getPaddingTop() + getPaddingBottom();
            int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - paddingWidth), widthMode);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - paddingHeight), heightMode);
            // The specs are passed swapped, so the container's height limits the bar's length and
            // its width limits the thickness. For width AT_MOST 200, height EXACTLY 400 and no
            // padding, a bar measuring 400 by 40 yields a 40 by 400 container.
            childView.measure(childHeightSpec, childWidthSpec);
            int childViewWidth = childView.getMeasuredHeight();
            int childViewHeight = childView.getMeasuredWidth();
            setMeasuredDimension(
                    resolveSizeAndState(childViewWidth + paddingWidth, widthMeasureSpec, 0),
                    resolveSizeAndState(childViewHeight + paddingHeight, heightMeasureSpec, 0)
            );
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        View childView = getChildSeekBar();
        if (childView != null) {
            int paddingWidth = getPaddingLeft() + getPaddingRight();
            int paddingHeight = getPaddingTop() + getPaddingBottom();
            int widthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - paddingHeight), MeasureSpec.EXACTLY);
            int heightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingWidth), MeasureSpec.AT_MOST);
            //inform child view of new size
            childView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Layout must come after the measure above, because it reads the bar's new measured width
        // and height.
        layoutChildSeekBar(width, height);
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
