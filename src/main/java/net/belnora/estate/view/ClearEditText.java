/*
 * The icon is the right compound drawable, which setClearIconVisible adds or removes. Focus
 * changes and text changes both call it, and the field's hasFocus flag tells the text watcher
 * whether the icon may show. A touch released over the icon's area empties the text, which makes
 * the watcher hide the icon again.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.belnora.estate.R;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and holds
 * text; tapping it empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    /**
     * Copied from onFocusChanged so the text watcher can tell whether the field has focus.
     */
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A right drawable set in the layout (index 2) is used as the icon; otherwise the built-in
        // one is loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.ic_clear_edit_view);
        }
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        // setCompoundDrawables draws with the drawable's own bounds, so they are fixed here at 18
        // dp square; without bounds the icon would not show.
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in an unfocused field leaves the icon as it is.
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Caps the text at length characters. The cap is added to the filters already set.
     */
    public void setLength(int length) {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        // The new cap is added after the existing filters instead of replacing them; calling this
        // twice leaves both caps, and the smaller one limits the text.
        filters[old.length] = new InputFilter.LengthFilter(length);
        setFilters(filters);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFocus = focused;
        // The icon shows only while focused and non-empty; losing focus always hides it.
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap is checked only while the icon is shown, so the same area does nothing when no
        // icon is there.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the right padding and the total right padding: with width 300,
            // total right padding 60 and padding 10, x must be between 240 and 290.
            boolean onIcon = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (onIcon) {
                setText("");
            }
        }
        // The event still goes to the EditText, so normal cursor and focus handling goes on.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }
}
