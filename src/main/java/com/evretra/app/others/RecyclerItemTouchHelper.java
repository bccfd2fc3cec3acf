/*
 * Drives swipe gestures on RecyclerView rows through ItemTouchHelper. Only a foreground view
 * moves, which reveals what lies under it, and a finished swipe is forwarded with the holder, the
 * direction and the adapter position. Every selecting, drawing and clearing step goes through
 * foregroundOf, which picks the NotificationViewHolder's viewForeground and otherwise the whole
 * row.
 */
package com.evretra.app.others;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.app.adapters.NotificationAdapter;

/**
 * Swipe-to-remove: only the row's foreground moves with the finger, so the background beneath
 * it shows; the finished swipe goes to the listener with the row's adapter position.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private final RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning false means no move is applied, even when drag directions are passed to the
        // constructor.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder != null) {
            // A null holder arrives when the gesture goes idle; then there is nothing to select.
            getDefaultUIUtil().onSelected(foregroundOf(viewHolder));
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The default UI util translates the view it is given by dX and dY, so passing the
        // foreground keeps the row's background still.
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundOf(viewHolder), dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Resets the foreground's translation after the swipe or its return animation, so a
        // recycled holder does not show shifted.
        getDefaultUIUtil().clearView(foregroundOf(viewHolder));
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition is NO_POSITION (-1) if the row left the adapter during the swipe; the
        // listener receives that value unchanged.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    private static View foregroundOf(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof NotificationAdapter.NotificationViewHolder) {
            return ((NotificationAdapter.NotificationViewHolder) viewHolder).viewForeground;
        }
        return viewHolder.itemView;
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
