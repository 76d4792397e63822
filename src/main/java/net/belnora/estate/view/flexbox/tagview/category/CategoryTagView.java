/*
 * A tag view that holds one task-category bean and shows the bean's name as its label text.
 */
package net.belnora.estate.view.flexbox.tagview.category;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.view.flexbox.widget.BaseTagView;

public class CategoryTagView extends BaseTagView<TransferRepairBean.RepairInfoBean.TaskCategoryBean> {

    public CategoryTagView(Context context) {
        this(context, null);
    }

    public CategoryTagView(Context context, @Nullable AttributeSet attrs) {
        // Passes defStyleAttr 0, so no theme default style is applied.
        super(context, attrs, 0);
    }

    public CategoryTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setItem(TransferRepairBean.RepairInfoBean.TaskCategoryBean item) {
        // The base class stores the item first so getItem returns it. A null item would throw here
        // on getName.
        super.setItem(item);
        textView.setText(item.getName());
    }
}
