/*
 * Renders one detail block as a sectioned list: header rows show a name and a running number, and
 * each content row wraps one child entry in a nested vertical list run by
 * MultipleItemContentQuickAdapter. The library picks convertHead or convert for each entry, and
 * each of these only casts the entry and forwards it to the typed bind method.
 * MultipleItemQuickAdapter builds the header and child entries that feed this adapter.
 */
package net.belnora.estate.ui.approval.adapter.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalDetailBean;

public class ApprovalDetailSectionAdapter extends BaseSectionQuickAdapter {

    public ApprovalDetailSectionAdapter(List data) {
        // The first layout is for content rows and the second is for section headers, following
        // BaseSectionQuickAdapter's argument order.
        super(R.layout.item_approval_detail_section, R.layout.item_approval_detail_head, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindHeader(helper, (ChildDetailSection) item);
    }

    protected void bindHeader(BaseViewHolder helper, ChildDetailSection item) {

        helper.setText(R.id.tv_name, item.header);
        // The number is the row's adapter position plus one, and child rows are counted too, so a
        // header with two rows above it shows "3", not "2".
        helper.setText(R.id.tv_num, (helper.getAdapterPosition() + 1) + "");
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindChildren(helper, (ChildDetailSection) item);
    }

    protected void bindChildren(BaseViewHolder helper, ChildDetailSection item) {
        ApprovalDetailBean.ApprovalInfoBean.ContentBean.DetailsBean.ChildrenBean t = item.t;
        // Each child yields at most one item. A type outside 0, 1, 2, 5 and 6 leaves this list
        // empty, so the nested list shows nothing.
        List<ChildDetailItem> items = new ArrayList<>();
        if (t != null) {
            // Map the child's content type to the item view type (1 text, 2 images, 3 files)
            switch (t.getType()) {
                case 0: {
                    ChildDetailItem childDetailItem = new ChildDetailItem(1, t);
                    items.add(childDetailItem);
                }
                break;
                case 1: {
                    ChildDetailItem childDetailItem = new ChildDetailItem(2, t);
                    items.add(childDetailItem);
                }
                break;
                case 2: {
                    ChildDetailItem childDetailItem = new ChildDetailItem(3, t);
                    items.add(childDetailItem);}
                break;
                case 5: {
                    ChildDetailItem childDetailItem = new ChildDetailItem(1, t);
                    items.add(childDetailItem);}
                break;
                case 6: {
                    ChildDetailItem childDetailItem = new ChildDetailItem(1, t);
                    items.add(childDetailItem);
                }
                break;
            }
            // A new layout manager and adapter are set on every bind because this row view may
            // have been recycled from another child.
            RecyclerView rlvDetailSection = helper.getView(R.id.rlv_approval_detail_item);
            rlvDetailSection.setLayoutManager(new LinearLayoutManager(mContext));
            MultipleItemContentQuickAdapter adapter = new MultipleItemContentQuickAdapter(items);
            rlvDetailSection.setAdapter(adapter);
        }

    }
}
