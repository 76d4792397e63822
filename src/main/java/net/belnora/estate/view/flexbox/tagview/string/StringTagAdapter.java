/*
 * Turns plain strings into styled StringTagView tags for the generic TagAdapter, comparing and
 * filtering them as text.
 */
package net.belnora.estate.view.flexbox.tagview.string;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

import net.belnora.estate.view.flexbox.adapter.TagAdapter;

public class StringTagAdapter extends TagAdapter<StringTagView, String>{

    StringTagAdapter(Context context, List<String> items) {
        // Package-private shortcut that passes a null selection list to the full constructor.
        this(context, items, null);
    }

    public StringTagAdapter(Context context, List<String> items, List<String> selectItems) {
        super(context, items, selectItems);
    }

    @Override
    protected boolean checkIsItemSame(StringTagView view, String item) {
        // TextUtils.equals treats two nulls as equal, so a view holding null matches a null item.
        return TextUtils.equals(view.getItem(), item);
    }

    @Override
    protected boolean checkIsItemNull(String item) {
        // Both null and "" count as null items.
        return TextUtils.isEmpty(item);
    }

    @Override
    protected StringTagView addTag(String item) {
        StringTagView v = new StringTagView(getContext());
        v.setPadding(5, 5, 5, 5);

        TextView textView = v.getTextView();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setGravity(Gravity.CENTER);

        v.setItemDefaultDrawable(itemDefaultDrawable);
        v.setItemSelectDrawable(itemSelectDrawable);

        v.setItemDefaultTextColor(itemDefaultTextColor);
        v.setItemSelectTextColor(itemSelectTextColor);
        // Called last so the label text is set after styling.
        v.setItem(item);
        return v;
    }
}
