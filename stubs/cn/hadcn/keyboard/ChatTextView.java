// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): a TextView for chat text (emoticons here are emoji text, which a TextView shows).
package cn.hadcn.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChatTextView extends TextView {

    public ChatTextView(Context context) {
        super(context);
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
