// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): the chat input EditText that reports each text change to one listener.
package cn.hadcn.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class HadEditText extends EditText {

    public interface a_2 {
        void onTextChanged(CharSequence text);
    }

    private a_2 onTextChangedInterface;

    public HadEditText(Context context) {
        super(context);
    }

    public HadEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HadEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextChangedInterface(a_2 listener) {
        this.onTextChangedInterface = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // also called from the super constructor, before the field is set
        if (onTextChangedInterface != null) {
            onTextChangedInterface.onTextChanged(text);
        }
    }
}
