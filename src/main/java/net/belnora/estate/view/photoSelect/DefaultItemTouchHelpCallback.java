package net.belnora.estate.view.photoSelect;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag and swipe rules for a photo grid or list: a long press drags a row in any direction of the
 * layout, a sideways swipe removes it; each can be switched off. Rows of view type 1 (the "add"
 * cell) never move. The decisions go to OnItemTouchCallbackListener.
 */
public class DefaultItemTouchHelpCallback extends ItemTouchHelper.Callback {

    private final OnItemTouchCallbackListener listener;
    private boolean dragEnable = true;
    private boolean swipeEnable = true;

    public DefaultItemTouchHelpCallback(OnItemTouchCallbackListener listener) {
        this.listener = listener;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnable;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnable;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() == 1) {
            return 0;
        }
        int dragFlags;
        int swipeFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return listener != null && listener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            listener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    public interface OnItemTouchCallbackListener {
        /**
         * The row at adapterPosition was swiped away.
         */
        void onSwiped(int adapterPosition);

        /**
         * A dragged row wants to move from srcPosition to targetPosition; true if it did.
         */
        boolean onMove(int srcPosition, int targetPosition);
    }
}
