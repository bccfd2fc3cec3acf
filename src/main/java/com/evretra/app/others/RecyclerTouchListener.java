/*
 * Watches touches on a RecyclerView through a GestureDetector and reports a tap or a long press on
 * a row to ClickListener. Taps are detected inside onInterceptTouchEvent, and long presses come
 * from the detector's own callback. Both go through dispatch, which finds the row under the touch
 * and its adapter position.
 */
package com.evretra.app.others;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Reports taps and long presses on a RecyclerView's rows with the tapped row and its adapter position. */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final RecyclerView recyclerView;
    private final ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.recyclerView = recyclerView;
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report the tap-up, which
                // onInterceptTouchEvent turns into a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                dispatch(e, true);
            }
        });
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        // The event's coordinates are relative to the RecyclerView, which is what
        // findChildViewUnder expects.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || clickListener == null) return;
        int position = recyclerView.getChildAdapterPosition(child);
        // A row that is being removed or is not yet bound has no adapter position, so its touch is
        // skipped.
        if (position == RecyclerView.NO_POSITION) return;
        if (longPress) clickListener.onLongClick(child, position);
        else clickListener.onClick(child, position);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (gestureDetector.onTouchEvent(e)) {
            dispatch(e, false);
        }
        // Returning false never claims the gesture, so scrolling and the row views still receive
        // every event.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
