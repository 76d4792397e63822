/*
 * Keeps a four-character code in codeBuffer and shows each character in one of four TextView
 * boxes. A hidden EditText takes the input: each non-empty change is appended to the buffer and
 * the EditText is then cleared. A delete key press or a call to backspace() removes the last
 * character. A CodeInputListener is told when a character is added, when one is removed, and when
 * the fourth character arrives. setTextViewsErrorBg marks all boxes with an error background, and
 * typing the first character of a new code restores the normal frame.
 */
package net.belnora.estate.ui.guest.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.belnora.estate.R;

/**
 * 获取验证码
 * 使用自定义View代替EditText控件
 */
public class GuestSecurityCodeView extends RelativeLayout {
    //缓冲Buffer，记录验证码
    private StringBuffer codeBuffer = new StringBuffer();
    //验证码长度
    private int codeLength = 4;
    //接收输入的EditText和代表验证码的4个TextView数组
    private EditText editText;
    /**
     * Four fixed slots that match the four box ids in the layout; box i shows character i of
     * codeBuffer.
     */
    private TextView[] codeViews = new TextView[4];
    //验证码输入监听类，完成输入时的监听、删除时发生变化的监听
    private CodeInputListener inputCompleteListener;
    //输入框内容
    private String editContent;

    public GuestSecurityCodeView(Context context) {
        this(context, null);
    }

    public GuestSecurityCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuestSecurityCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_guest_security_code, this);
        //获取TextView和EditText对象
        editText = (EditText) findViewById(R.id.item_edittext);
        codeViews[0] = (TextView) findViewById(R.id.item_code_iv1);
        codeViews[1] = (TextView) findViewById(R.id.item_code_iv2);
        codeViews[2] = (TextView) findViewById(R.id.item_code_iv3);
        codeViews[3] = (TextView) findViewById(R.id.item_code_iv4);

        // The EditText never takes focus or shows a cursor; it only receives text, which is moved
        // into codeBuffer while the boxes display the code.
        editText.setFocusable(false); // 不能获取焦点
        editText.setFocusableInTouchMode(false); // 不能在触摸屏下获取焦点
        editText.clearFocus(); //清除焦点
        editText.setCursorVisible(false); //清除光标

        setupListeners();
    }

    private void setupListeners() {
        //EditText添加监听
        editText.addTextChangedListener(new TextWatcher() {
            //输入前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            //输入时
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            //输入后
            @Override
            public void afterTextChanged(Editable editable) {
                // setText("") below calls this callback again with empty text, and this check
                // turns that second call into a no-op.
                if (!editable.toString().equals("")) {
                    // Once four characters are held, new input is cleared from the EditText and
                    // dropped.
                    if (codeBuffer.length() > 3) {
                        editText.setText("");
                    } else {
                        // Moves the typed text into the buffer and empties the EditText, so the
                        // next change holds only the newly entered text.
                        codeBuffer.append(editable);
                        editText.setText("");
                        // codeLength follows the buffer length; deleteLastDigit uses it as the end
                        // index of the character to remove.
                        codeLength = codeBuffer.length();
                        editContent = codeBuffer.toString();

                        //验证码输入完成
                        if (codeBuffer.length() == 4) {
                            // When the fourth character lands, onCodeComplete is called before
                            // onCodeChanged.
                            if (inputCompleteListener != null) {
                                inputCompleteListener.onCodeComplete();
                            }
                        }
                        // After a non-empty append this always holds, so onCodeChanged fires for
                        // every accepted character.
                        if (codeBuffer.length() > 0) {
                            if (inputCompleteListener != null) {
                                inputCompleteListener.onCodeChanged();
                            }
                        }
                        //输入第一位时重置4个方块的背景
                        if (codeBuffer.length() == 1) {
                            // Starting a new code restores the normal frame on all four boxes,
                            // which removes any error background set by setTextViewsErrorBg.
                            for (int i = 0; i < codeViews.length; i++) {
                                codeViews[i].setBackgroundResource(R.drawable.verification_code_frame);
                            }
                        }
                        //设置已输入的数字及其背景
                        for (int i = 0; i < codeBuffer.length(); i++) {
                            // Redraws every entered box from editContent; for example, buffer "12"
                            // fills boxes 0 and 1.
                            codeViews[i].setText(String.valueOf(editContent.charAt(i)));
                            codeViews[i].setBackgroundResource(R.drawable.verification_code_frame);
                        }
                    }
                }
            }
        });

        //EditText添加key事件监听，便于发现删除键是否按下
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN counts, so one press (which also sends ACTION_UP) removes one
                // digit; other keys return false and pass through.
                boolean isDelLastDigit = false;
                //如果按下的是删除键，则调用deleteLastDigit()删除最后一位验证码，并消费该事件
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteLastDigit();
                    isDelLastDigit = true;
                }
                return isDelLastDigit;
            }
        });
    }

    //删除最后一位验证码
    public boolean deleteLastDigit() {
        // Returns true only when codeLength is 0, which resets codeLength to 4 without removing
        // anything; all other paths return false.
        boolean isDelLast = true;
        if (codeLength == 0) {
            codeLength = 4;
        } else {
            if (codeBuffer.length() > 0) {
                // Removes the character at codeLength - 1; for example, "123" with codeLength 3
                // becomes "12" with codeLength 2, and box 2 is cleared below.
                codeBuffer.delete(codeLength - 1, codeLength);
                codeLength--;
                editContent = codeBuffer.toString();

                // After the deletion, the buffer length equals the index of the box that just lost
                // its digit.
                codeViews[codeBuffer.length()].setText("");
                codeViews[codeBuffer.length()].setBackgroundResource(R.drawable.verification_code_frame);

                if (inputCompleteListener != null) {
                    // onCodeDeleted always receives true from this path.
                    inputCompleteListener.onCodeDeleted(true);
                }
            }
            isDelLast = false;
        }
        return isDelLast;
    }

    //设置四个背景为错误的背景
    public void setTextViewsErrorBg(int errorBg) {
        // These backgrounds stay until the first character of the next code resets them in
        // afterTextChanged.
        for (int i = 0; i < codeViews.length; i++) {
            codeViews[i].setBackgroundResource(errorBg);
        }
    }

    //清空验证码
    public void clearCode() {
        // Empties the buffer and the box texts and sets editContent to ""; backgrounds are not
        // reset and no listener is called.
        codeBuffer.delete(0, codeBuffer.length());
        editContent = codeBuffer.toString();

        //清除所有TextView的内容
        for (int i = 0; i < codeViews.length; i++) {
            codeViews[i].setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setInputCompleteListener(CodeInputListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * Null until the first character is accepted; after clearCode it is an empty string.
     */
    public String getEditContent() {
        return editContent;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Same as deleteLastDigit, but the return value is discarded.
     */
    public void backspace() {
        deleteLastDigit();
    }

    /**
     * Callbacks from afterTextChanged and deleteLastDigit; on the fourth character, onCodeComplete
     * comes before onCodeChanged.
     */
    public interface CodeInputListener {
        //输入改变时调用
        void onCodeChanged();

        //在验证码输入框删除数字时调用
        void onCodeDeleted(boolean isChanged);

        //输入完成
        void onCodeComplete();
    }
}
