/*
 * Shows approval categories as sections, each a header plus a three-column grid of
 * ApprovalListItemAdapter tiles. A category's is_more flag decides whether the grid shows only its
 * first three items (folded) or all of them. The header's toggle label flips that flag and swaps
 * the grid data, so the fold state lives on the bean and is read again whenever the row is bound.
 */
package net.belnora.estate.ui.approval.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalHomeBean;

public class ApprovalListAdapter extends BaseQuickAdapter<ApprovalHomeBean.ApprovalCategoryBean, BaseViewHolder> {


    public ApprovalListAdapter(List<ApprovalHomeBean.ApprovalCategoryBean> data) {
        super(R.layout.item_approval_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalHomeBean.ApprovalCategoryBean item) {
        bindCategory(helper,item);
    }

    /**
     * 绑定审批分类
     *
     * @param helper
     * @param item
     */
    protected void bindCategory(BaseViewHolder helper, ApprovalHomeBean.ApprovalCategoryBean item) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        ((RecyclerView) helper.getView(R.id.rlv_approval_list)).setLayoutManager(gridLayoutManager);
        ApprovalListItemAdapter adapter;
        // The folded case copies indices 0 to 2, so it expects at least three items; the unfolded
        // case copies every item into a fresh list.
        if (item.is_more()) {
            List<ApprovalHomeBean.ApprovalCategoryBean.ItemsBean> itemsBeans = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                itemsBeans.add(item.getItems().get(i));
            }
            adapter = new ApprovalListItemAdapter(itemsBeans);
        } else {
            List<ApprovalHomeBean.ApprovalCategoryBean.ItemsBean> itemsBeans = new ArrayList<>();
            for (int i = 0; i < item.getItems().size(); i++) {
                itemsBeans.add(item.getItems().get(i));
            }
            adapter = new ApprovalListItemAdapter(itemsBeans);
        }
        // The header is added after the adapter is built because its click handler needs that
        // adapter to replace the grid's data.
        adapter.addHeaderView(createHeaderView(item, item.is_more(), adapter));
        ((RecyclerView) helper.getView(R.id.rlv_approval_list)).setAdapter(adapter);
    }

    private View createHeaderView(ApprovalHomeBean.ApprovalCategoryBean item, boolean more, ApprovalListItemAdapter adapter) {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_section_convert_head, null, false);
        TextView tv_fold = (TextView) headerView.findViewById(R.id.tv_fold);
        // With three or fewer items, folding changes nothing, so the toggle is hidden.
        if (item.getItems().size() <= 3) {
            tv_fold.setVisibility(View.GONE);
        } else {
            tv_fold.setVisibility(View.VISIBLE);
        }
        // The label names the action the next click will take: "更多" while folded and "收起" while
        // expanded.
        if (more) {
            tv_fold.setText("更多");
        } else {
            tv_fold.setText("收起");
        }
        // Branches on the flag at click time rather than on the more argument, since earlier
        // clicks may already have changed it. With five items, folded (true) shows three; a click
        // lists all five, shows "收起" and sets the flag to false; the next click cuts the grid back
        // to three and sets the flag to true.
        tv_fold.setOnClickListener((v) -> {
                    if (!item.is_more()) {
                        List<ApprovalHomeBean.ApprovalCategoryBean.ItemsBean> itemsBeans=new ArrayList<>();
                        for (int i = 0; i < 3; i++) {
                            itemsBeans.add(item.getItems().get(i));
                        }
                        adapter.setNewData(itemsBeans);
                        adapter.notifyDataSetChanged();
                        tv_fold.setText("更多");
                        item.setIs_more(true);
                    } else {
                        List<ApprovalHomeBean.ApprovalCategoryBean.ItemsBean> itemsBeans=new ArrayList<>();
                        for (int i = 0; i < item.getItems().size(); i++) {
                            itemsBeans.add(item.getItems().get(i));
                        }
                        adapter.setNewData(itemsBeans);
                        adapter.notifyDataSetChanged();
                        tv_fold.setText("收起");
                        // Inside this branch the flag is true, so negating it stores false.
                        item.setIs_more(!item.is_more());
                    }
                }
        );
        ((TextView) headerView.findViewById(R.id.tv_head_count)).setText(String.format(mContext.getResources().getString(R.string.item_head_count), item.getName(), item.getItems().size()));
        return headerView;
    }

}
