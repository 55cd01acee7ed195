/*
 * Drives drag reordering of a RecyclerView through ItemTouchHelper. Drag runs only along the
 * layout manager's scroll axis, and there is no swipe. Each move goes to the adapter's onItemMove,
 * and a row that implements ItemTouchHelperViewHolder is told when it is picked up and when it is
 * cleared. Drawing is done here rather than in the superclass. While a row is active it is raised
 * above every sibling's elevation and moved by the drag offset. resetItemView undoes this: it
 * restores the elevation saved in a view tag, zeroes the translation and resets alpha.
 */
package com.calvoto.audiomediaconverter.helper.recyclerdragswipehelper;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Allows drag along the list's orientation and no swipe.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every move as a pair of adapter positions.
     */
    public final ItemTouchHelperAdapter adapter;
    /**
     * Read on each isLongPressDragEnabled call, so setting it to false stops new long-press drags
     * from starting.
     */
    public boolean dragEnabled = true;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public int getMovementFlags(@androidx.annotation.NonNull RecyclerView recyclerView, @androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A missing layout manager counts as vertical. A horizontal LinearLayoutManager gets
        // LEFT|RIGHT, and any vertical list gets UP|DOWN.
        final boolean horizontal = layoutManager != null && layoutManager.canScrollHorizontally();
        int dragFlags = horizontal ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags of 0 mean ItemTouchHelper never recognizes a swipe, so onSwiped is left
        // empty.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(
            @androidx.annotation.NonNull RecyclerView recyclerView,
            @androidx.annotation.NonNull RecyclerView.ViewHolder source,
            @androidx.annotation.NonNull RecyclerView.ViewHolder target
    ) {
        // Positions are passed through unchecked, including RecyclerView.NO_POSITION when a holder
        // has no current binding position.
        boolean ok = adapter.onItemMove(
                source.getBindingAdapterPosition(),
                target.getBindingAdapterPosition()
        );
        // Returning true tells ItemTouchHelper that the move took effect, and it then calls
        // onMoved.
        return ok;
    }

    @Override
    public void onSwiped(@androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // At the end of a gesture ItemTouchHelper reports the idle state with a null holder, so
        // only the start is signalled here; clearView handles the end.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder h = (ItemTouchHelperViewHolder) viewHolder;
                h.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@androidx.annotation.NonNull RecyclerView recyclerView, @androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder) {
        // super.clearView is not called, because resetItemView does all of the reset itself.
        resetItemView(viewHolder);
    }

    @Override
    public void onChildDraw(@androidx.annotation.NonNull Canvas c,
                            @androidx.annotation.NonNull RecyclerView recyclerView,
                            @androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // super.onChildDraw is not called, so the only translation and elevation changes are those
        // made in applyChildTranslation.
        applyChildTranslation(recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * In the swipe state the row fades with distance: dX of 100 on a 400-wide row gives alpha
     * 0.75. In any other state the row is raised once per gesture. If the siblings sit at
     * elevations 2 and 4, the dragged row gets 5, and its prior elevation is saved in a tag so
     * resetItemView can restore it.
     */
    public final void applyChildTranslation(RecyclerView recyclerView, RecyclerView.ViewHolder vh, float dX, float dY, int actionState, boolean isActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float alpha = 1 - Math.abs(dX) / vh.itemView.getWidth();
            vh.itemView.setAlpha(alpha);
            vh.itemView.setTranslationX(dX);
            return;
        }

        View v = vh.itemView;
        // The tag is null only until the first active frame, so the elevation is raised and saved
        // once, not on every frame.
        if (isActive && v.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            // The value is boxed as a Float so that resetItemView's instanceof Float check
            // recognizes the saved value.
            final Float before = ViewCompat.getElevation(v);
            int count = recyclerView.getChildCount();
            float max = 0f;
            for (int i = 0; i < count; i++) {
                View c = recyclerView.getChildAt(i);
                // The row itself is skipped so that its own raised elevation is not counted again.
                if (c != v) {
                    float e = ViewCompat.getElevation(c);
                    if (e > max) max = e;
                }
            }
            ViewCompat.setElevation(v, max + 1f);
            v.setTag(R.id.item_touch_helper_previous_elevation, before);
        }
        // Translation is also applied when the row is not active, so the settle animation after
        // release, with dX and dY shrinking, is drawn too.
        v.setTranslationX(dX);
        v.setTranslationY(dY);
    }

    /**
     * Restores only an elevation that applyChildTranslation saved; a row that was never active
     * keeps its elevation. It then clears translation and alpha and notifies the row.
     */
    public final void resetItemView(RecyclerView.ViewHolder vh) {
        View v = vh.itemView;
        // Restore elevation
        Object tag = v.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            ViewCompat.setElevation(v, (Float) tag);
        }
        // Clearing the tag lets the next drag save the row's current elevation afresh.
        v.setTag(R.id.item_touch_helper_previous_elevation, null);

        v.setTranslationX(0f);
        v.setTranslationY(0f);
        vh.itemView.setAlpha(1f);
        if (vh instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) vh).onItemClear();
        }
    }
}
