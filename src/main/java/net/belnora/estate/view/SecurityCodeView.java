/*
 * Shows four digit boxes under an invisible EditText of the same 48dp height, so taps and keyboard
 * input reach the field while the boxes display what was typed. Each edit copies the whole field
 * text into the code buffer, redraws every box from it, and then compares the old and new lengths
 * to pick a listener callback. The buffer only mirrors the field: clearEditText() empties the
 * field, and the watcher then updates the buffer and the boxes. showSoft() and hideSoft() open and
 * close the keyboard through the hidden field.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.belnora.estate.R;

/**
 * Verification code input shown as one box per digit. The digits go into a hidden EditText laid
 * over the boxes. When the last box is filled InputCompleteListener.inputComplete() is called;
 * every deletion calls deleteContent(isFull), isFull telling whether the code was complete before.
 * initView() must be called once, after the listener is set.
 */
public class SecurityCodeView extends FrameLayout {

    /**
     * Sets the number of boxes, the field's length filter and the completion test, so changing it
     * changes all three together.
     */
    private static final int CODE_LENGTH = 4;

    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private final EditText editText;
    /**
     * Holds the field's text as of the last edit. getEditContent() reads it, and its length before
     * an edit tells afterTextChanged whether the input grew or shrank.
     */
    private final StringBuilder code = new StringBuilder();
    private InputCompleteListener inputCompleteListener;

    public SecurityCodeView(Context context) {
        this(context, null);
    }

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            box.setBackgroundResource(R.drawable.bg_security_code_view);
            // Width 0 with weight 1 splits the row evenly: on a row 360dp wide the 64dp of margins
            // leave 296dp, so each box is 74dp wide, and every box is 48dp tall.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            int margin = (int) (8 * density);
            lp.setMargins(margin, 0, margin, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and background plus the hidden cursor make the field invisible while it
        // can still take focus and keyboard input.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the field at four characters, so the buffer never holds more than
        // CODE_LENGTH digits and a fifth digit is dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // The field is added after the row, so it is drawn over the boxes and receives touches
        // first.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * Hooks the typing to the boxes and opens the keyboard on the field.
     */
    public void initView() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both values must be read before the buffer is overwritten, because after the
                // copy they would describe the new text.
                boolean wasFull = code.length() == CODE_LENGTH;
                int oldLength = code.length();
                code.setLength(0);
                code.append(s.toString());
                showCode();
                // Any shorter text counts as a deletion. Going from 4 digits to 3 sends
                // deleteContent(true), and going from 3 to 2 sends deleteContent(false). Calling
                // clearEditText() on a full code sends a single deleteContent(true).
                if (code.length() < oldLength && inputCompleteListener != null) {
                    inputCompleteListener.deleteContent(wasFull);
                }
                // Fires only on the edit that brings the length from below four up to four, so a
                // change that keeps the length at four does not report completion again.
                if (code.length() == CODE_LENGTH && oldLength < CODE_LENGTH && inputCompleteListener != null) {
                    inputCompleteListener.inputComplete();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoft();
            }
        });
        showSoft();
    }

    private void showCode() {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Rewrites every box on each edit. Box i shows the i-th digit or is blanked, so the
            // code "72" fills boxes 0 and 1 and empties boxes 2 and 3.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    public String getEditContent() {
        return code.toString();
    }

    public void clearEditText() {
        editText.setText("");
    }

    public void showSoft() {
        // Focus comes first because the input method serves the focused view. SHOW_IMPLICIT marks
        // the request as one the user did not make directly.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Both callbacks come from afterTextChanged, and both are skipped while no listener is set.
     */
    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent(boolean isFull);
    }
}
