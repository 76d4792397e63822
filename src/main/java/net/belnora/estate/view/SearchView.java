/*
 * Inflates view_search into itself and wires up the field, the clear button and the cancel button
 * in the constructor, with both buttons hidden at first. Text changes drive the clear button,
 * gaining focus shows the cancel button, and cancel clears the text and focus again. Callers hear
 * of each step through four listeners, any of which may be null. showClose is checked by
 * setCloseButtonHidden, so once it is turned off the cancel button stays hidden.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.belnora.estate.R;

/**
 * Search bar: a search field, a clear button inside it and a "cancel" button after it. The clear
 * button shows while there is text; tapping it empties the field. Cancel empties the field, closes
 * the keyboard and hides itself. The keyboard's search key is reported as OnEditorAction.
 */
public class SearchView extends LinearLayout {

    private EditText et_search;
    private TextView tv_clear;
    private TextView tv_close;
    /**
     * Starts true, and only setShowClose changes it.
     */
    private boolean showClose = true;

    private OnTextChangeListener onTextChangeListener;
    private OnEditorActionListener onEditorActionListener;
    private OnCloseListener onCloseListener;
    private OnClearListener onClearListener;

    public SearchView(Context context) {
        // Chains to the two-argument constructor, so bars built in code and bars built from XML
        // are set up the same way.
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this bar as the parent, so the layout's views become its children. The
        // layout must contain et_search, tv_clear and tv_close.
        LayoutInflater.from(context).inflate(R.layout.view_search, this);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        tv_close = (TextView) findViewById(R.id.tv_close);
        // Both buttons start hidden, because the field is empty and has no focus yet.
        tv_clear.setVisibility(GONE);
        tv_close.setVisibility(GONE);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility is set before the listener runs, so the listener gets tv_clear
                // already shown or hidden and may change it again. For example, typing "a" shows
                // it, and deleting back to empty hides it.
                tv_clear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChange(s, tv_clear);
                }
            }
        });
        // Only gaining focus acts. Losing focus leaves the cancel button as it is, so it stays
        // until it is tapped.
        et_search.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setCloseButtonHidden(false);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Some keyboards send an Enter key instead of the search action. Only its
                // ACTION_DOWN counts, so one press is reported once, not twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideKeyboard();
                    if (onEditorActionListener != null) {
                        onEditorActionListener.OnEditorAction();
                    }
                    // Returning true consumes the action. Any other action returns false and is
                    // left to the default handling.
                    return true;
                }
                return false;
            }
        });
        tv_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the TextWatcher, which hides tv_clear and calls
                // onTextChange before onClear runs.
                et_search.setText("");
                if (onClearListener != null) {
                    onClearListener.onClear(tv_clear);
                }
            }
        });
        tv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs the watcher first. The cancel button is hidden after
                // clearFocus, so it stays hidden even if that focus change triggers the focus
                // listener.
                et_search.setText("");
                et_search.clearFocus();
                hideKeyboard();
                setCloseButtonHidden(true);
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
    }

    /**
     * Gives direct access to the field. Setting its focus or editor-action listener here would
     * replace the handling this bar installed.
     */
    public EditText getEtSearch() {
        return et_search;
    }

    /**
     * The hint shown in the empty field.
     */
    public void setSearchHint(String hint) {
        et_search.setHint(hint);
    }

    /**
     * False keeps the cancel button hidden for good.
     */
    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
        // Hides the button at once. Passing true does not show it; it only allows a later
        // setCloseButtonHidden(false) to show it.
        if (!showClose) {
            tv_close.setVisibility(GONE);
        }
    }

    /**
     * True hides the cancel button; false shows it unless setShowClose(false) was called.
     */
    public void setCloseButtonHidden(boolean hide) {
        // Visible only when hide is false and showClose is true; every other pair gives GONE.
        tv_close.setVisibility(!hide && showClose ? VISIBLE : GONE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    public void setOnEditorActionListener(OnEditorActionListener onEditorActionListener) {
        this.onEditorActionListener = onEditorActionListener;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    /**
     * tvClear is passed so a listener can override the visibility that was just set.
     */
    public interface OnTextChangeListener {
        void onTextChange(Editable edit, TextView tvClear);
    }

    public interface OnEditorActionListener {
        void OnEditorAction();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClearListener {
        void onClear(TextView tvClear);
    }
}
