/*
 * Builds the tag views for a TagFlowLayout from an item list and a list of already selected items.
 * bindTo clears the layout and asks the subclass for one view per usable item through addTag. It
 * marks that view checked when checkIsItemSame matches any selected item, then adds the views in
 * list order. Both lists are kept as given, with null becoming an empty list, so changes to them
 * show on the next bindTo.
 */
package net.belnora.estate.view.flexbox.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.view.flexbox.widget.BaseTagView;
import net.belnora.estate.view.flexbox.widget.TagFlowLayout;

/**
 * Makes the tag views of a TagFlowLayout: one view per non-empty item, marked selected when an
 * equal item is among the selected ones. Subclasses build the view and say when two items match.
 */
public abstract class TagAdapter<V extends BaseTagView<T>, T> {

    private final Context context;
    private final List<T> items;
    private final List<T> selectItems;

    protected Drawable itemDefaultDrawable;
    protected Drawable itemSelectDrawable;
    protected int itemDefaultTextColor;
    protected int itemSelectTextColor;

    public TagAdapter(Context context, List<T> items, List<T> selectItems) {
        this.context = context;
        this.items = items == null ? new ArrayList<T>() : items;
        this.selectItems = selectItems == null ? new ArrayList<T>() : selectItems;
        // Loaded once here for subclasses to hand to the views they build; bindTo itself only sets
        // the checked state.
        itemDefaultDrawable = context.getResources().getDrawable(R.drawable.bg_tag_default_view);
        itemSelectDrawable = context.getResources().getDrawable(R.drawable.bg_tag_select_view);
        itemDefaultTextColor = context.getResources().getColor(R.color.tag_default_text_view);
        itemSelectTextColor = context.getResources().getColor(R.color.tag_select_text_view);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Fills layout with a view per item.
     */
    public void bindTo(TagFlowLayout layout) {
        // Clearing first makes a second bindTo, such as a new setAdapter, replace the tags instead
        // of appending to them.
        layout.removeAllViews();
        for (T item : items) {
            if (item == null || checkIsItemNull(item)) {
                continue;
            }
            V view = addTag(item);
            boolean selected = false;
            for (T select : selectItems) {
                // The match is tested against the built view rather than the item, so a subclass
                // can compare whatever it stored on the view; null entries in the selected list
                // are skipped.
                if (select != null && checkIsItemSame(view, select)) {
                    selected = true;
                    break;
                }
            }
            view.setItemChecked(selected);
            layout.addView(view);
        }
    }

    protected abstract boolean checkIsItemSame(V view, T item);

    protected abstract boolean checkIsItemNull(T item);

    protected abstract V addTag(T item);
}
