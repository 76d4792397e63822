/*
 * Turns task-category beans into styled CategoryTagView tags for the generic TagAdapter. Items are
 * matched and filtered by name alone, and colors and drawables come from the adapter's inherited
 * styling fields.
 */
package net.belnora.estate.view.flexbox.tagview.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.view.flexbox.adapter.TagAdapter;

public class CategoryTagAdapter extends TagAdapter<CategoryTagView, TransferRepairBean.RepairInfoBean.TaskCategoryBean> {

    /**
     * Package-private shortcut that passes a null selection list to the full constructor.
     */
    CategoryTagAdapter(Context context, List<TransferRepairBean.RepairInfoBean.TaskCategoryBean> items) {
        this(context, items, null);
    }

    public CategoryTagAdapter(Context context, List<TransferRepairBean.RepairInfoBean.TaskCategoryBean> items, List<TransferRepairBean.RepairInfoBean.TaskCategoryBean> selectItems) {
        super(context, items, selectItems);
    }

    @Override
    protected boolean checkIsItemSame(CategoryTagView view, TransferRepairBean.RepairInfoBean.TaskCategoryBean item) {
        // Two categories count as the same tag when their names match, even if other fields
        // differ. The view's item must already be set, which addTag does.
        return TextUtils.equals(view.getItem().getName(), item.getName());
    }

    @Override
    protected boolean checkIsItemNull(TransferRepairBean.RepairInfoBean.TaskCategoryBean item) {
        // A category whose name is null or empty is treated as a null item.
        return TextUtils.isEmpty(item.getName());
    }

    @Override
    protected CategoryTagView addTag(TransferRepairBean.RepairInfoBean.TaskCategoryBean item) {
        CategoryTagView v = new CategoryTagView(getContext());
        // setPadding takes raw pixels, so this is 5 px, not 5 dp.
        v.setPadding(5, 5, 5, 5);

        TextView textView = v.getTextView();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.CENTER);

        v.setItemDefaultDrawable(itemDefaultDrawable);
        v.setItemSelectDrawable(itemSelectDrawable);

        v.setItemDefaultTextColor(itemDefaultTextColor);
        v.setItemSelectTextColor(itemSelectTextColor);
        // setItem runs last, after styling, because it is what writes the category name into the
        // label.
        v.setItem(item);
        return v;
    }
}
