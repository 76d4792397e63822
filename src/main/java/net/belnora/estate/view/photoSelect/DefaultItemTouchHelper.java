/*
 * An ItemTouchHelper that builds its own DefaultItemTouchHelpCallback from a listener and keeps
 * it, so drag and swipe can be switched on or off later.
 */
package net.belnora.estate.view.photoSelect;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper driven by a DefaultItemTouchHelpCallback.
 */
public class DefaultItemTouchHelper extends ItemTouchHelper {

    private final DefaultItemTouchHelpCallback callback;

    public DefaultItemTouchHelper(DefaultItemTouchHelpCallback.OnItemTouchCallbackListener listener) {
        this(new DefaultItemTouchHelpCallback(listener));
    }

    /**
     * This private chaining constructor lets the same callback go to super and also be stored.
     */
    private DefaultItemTouchHelper(DefaultItemTouchHelpCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public void setDragEnable(boolean dragEnable) {
        callback.setDragEnable(dragEnable);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        callback.setSwipeEnable(swipeEnable);
    }
}
