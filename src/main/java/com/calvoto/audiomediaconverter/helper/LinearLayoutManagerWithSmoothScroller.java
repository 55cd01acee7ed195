/*
 * Linear layout manager whose smooth scroll brings the target item to the top edge of the
 * RecyclerView instead of the nearest edge.
 */
package com.calvoto.audiomediaconverter.helper;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends WrapContentLinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        super(context);
    }
    @Override
    public final void smoothScrollToPosition(RecyclerView rv, RecyclerView.State state, int position) {
        // A new scroller is made for each request, aimed at the given adapter position.
        TopSnappedSmoothScroller topSnappedSmoothScroller = new TopSnappedSmoothScroller(rv.getContext());
        topSnappedSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSnappedSmoothScroller);
    }

    public class TopSnappedSmoothScroller extends LinearSmoothScroller {
        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public final int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the item's top with the list's top, even when scrolling upward.
            return LinearSmoothScroller.SNAP_TO_START;
        }

        @Override
        public final PointF computeScrollVectorForPosition(int targetPosition) {
            // Scroll direction comes from the enclosing layout manager, which is why this inner
            // class is not static.
            return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }
    }

}
