/*
 * Draws a divider below each item of a vertical list, or to the right of each item of a horizontal
 * one, skipping the last adapter item. getItemOffsets reserves the divider's intrinsic height or
 * width after each item. onDraw paints the divider into that gap using the same isLast test, so
 * the reserved space and the drawing agree. The drawable comes from the theme's listDivider unless
 * setDrawable replaces it.
 */
package com.calvoto.audiomediaconverter.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the items of a linear list, like DividerItemDecoration, but none after the last
 * item. The divider of a vertical list starts insetStart pixels from the left edge.
 */
public class ExcludeLastItemDividerDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;
    public final int orientation;
    public final int insetStart;
    private final Rect bounds = new Rect();

    public ExcludeLastItemDividerDecoration(Context context, int orientation) {
        this(context, orientation, 0);
    }

    public ExcludeLastItemDividerDecoration(Context context, int orientation, int insetStart) {
        this.orientation = orientation;
        this.insetStart = insetStart;
        // When the theme defines no listDivider the drawable is null, and both getItemOffsets and
        // onDraw then do nothing.
        final TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(@NonNull Drawable drawable) {
        divider = drawable;
    }

    private static boolean isLast(View child, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(child);
        // An item with no adapter position, such as one being removed, also counts as last. With 5
        // items, positions 0 to 3 get a divider and 4 does not.
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null || isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null || parent.getLayoutManager() == null) return;
        // save and restore leave the canvas state as it was for any other decoration drawing after
        // this one.
        c.save();
        final int childCount = parent.getChildCount();
        if (orientation == LinearLayoutManager.VERTICAL) {
            final int left = parent.getPaddingLeft() + insetStart;
            final int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                // Children are laid-out views rather than adapter positions, so each one is
                // checked against the adapter's item count.
                if (isLast(child, parent, state)) continue;
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // Adding the translation keeps the divider attached to its item while the item is
                // animated.
                final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                // The divider fills the bottom strip of the decorated bounds, which is the gap
                // getItemOffsets reserved.
                divider.setBounds(left, bottom - divider.getIntrinsicHeight(), right, bottom);
                divider.draw(c);
            }
        } else {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                if (isLast(child, parent, state)) continue;
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                final int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - divider.getIntrinsicWidth(), top, right, bottom);
                divider.draw(c);
            }
        }
        c.restore();
    }
}
