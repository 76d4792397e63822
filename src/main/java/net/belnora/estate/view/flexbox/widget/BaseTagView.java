/*
 * One tag chip: a FrameLayout holding a single wrap-content TextView whose background and text
 * colour follow a checked flag. The flag setter, both drawable setters and both colour setters
 * each call refreshState, so they can be set in any order and the view always shows the current
 * combination. The item field is only stored for callers; nothing here reads it.
 */
package net.belnora.estate.view.flexbox.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One tag of a TagFlowLayout: a TextView showing the item, drawn with the default or the selected
 * background and text colour.
 */
public class BaseTagView<T> extends FrameLayout {

    protected TextView textView;
    private T item;
    /**
     * False until setItemChecked runs, so a new tag draws with the default look.
     */
    private boolean checked;
    private Drawable itemDefaultDrawable;
    private Drawable itemSelectDrawable;
    private int itemDefaultTextColor;
    private int itemSelectTextColor;

    public BaseTagView(Context context) {
        this(context, null);
    }

    public BaseTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return textView;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public void setItemChecked(boolean checked) {
        this.checked = checked;
        refreshState();
    }

    public void setItemDefaultDrawable(Drawable itemDefaultDrawable) {
        this.itemDefaultDrawable = itemDefaultDrawable;
        refreshState();
    }

    public void setItemSelectDrawable(Drawable itemSelectDrawable) {
        this.itemSelectDrawable = itemSelectDrawable;
        refreshState();
    }

    public void setItemDefaultTextColor(int itemDefaultTextColor) {
        this.itemDefaultTextColor = itemDefaultTextColor;
        refreshState();
    }

    public void setItemSelectTextColor(int itemSelectTextColor) {
        this.itemSelectTextColor = itemSelectTextColor;
        refreshState();
    }

    private void refreshState() {
        Drawable background = checked ? itemSelectDrawable : itemDefaultDrawable;
        // A drawable with a constant state is replaced by a fresh mutated copy, so one drawable
        // handed to many tags is never the background of several views at once. A drawable without
        // a constant state is used as it is, and null clears the background.
        textView.setBackgroundDrawable(background == null ? null : background.getConstantState() == null
                ? background : background.getConstantState().newDrawable().mutate());
        int color = checked ? itemSelectTextColor : itemDefaultTextColor;
        // 0 counts as not set, since the colour fields start at 0; in that case the text keeps its
        // current colour.
        if (color != 0) {
            textView.setTextColor(color);
        }
    }
}
