/*
 * A tag view that holds one string and shows it directly as its label text.
 */
package net.belnora.estate.view.flexbox.tagview.string;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import net.belnora.estate.view.flexbox.widget.BaseTagView;

public class StringTagView extends BaseTagView<String>{

    public StringTagView(Context context) {
        this(context, null);
    }

    public StringTagView(Context context, @Nullable AttributeSet attrs) {
        // Passes defStyleAttr 0, so no theme default style is applied.
        super(context, attrs, 0);
    }

    public StringTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setItem(String item) {
        // The base class stores the item so getItem returns it before the label is updated.
        super.setItem(item);
        textView.setText(item);
    }
}
