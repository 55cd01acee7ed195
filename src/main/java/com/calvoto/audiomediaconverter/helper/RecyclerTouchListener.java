/*
 * Attaches to a RecyclerView as an item touch listener. onInterceptTouchEvent always returns
 * false, so the RecyclerView keeps handling every touch itself and onTouchEvent here is never
 * called.
 */
package com.calvoto.audiomediaconverter.helper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

        // Returning true from onSingleTapUp makes the detector treat single taps as consumed. A
        // long press looks up the child view under the touch point.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                recyclerView.findChildViewUnder(e.getX(), e.getY());
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        rv.findChildViewUnder(e.getX(), e.getY());
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Declares no methods.
     */
    public interface ClickListener {
    }

}
