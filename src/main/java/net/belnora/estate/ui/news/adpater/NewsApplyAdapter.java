/*
 * Builds the approval detail screen as a list of NewsApplyItem rows of three kinds: a header for
 * the approval info, a row holding the timeline, and a row holding the CcPersons. Each kind maps
 * to its own layout through addItemType, and convert switches on the item's type to fill it. The
 * timeline and CcPersons rows each host a nested RecyclerView whose adapter is built from a fresh
 * copy of the item's data on every bind.
 */
package net.belnora.estate.ui.news.adpater;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.NewsApplyBean;
import net.belnora.estate.ui.webview.PreFileActivity;

public class NewsApplyAdapter extends BaseMultiItemQuickAdapter<NewsApplyItem, BaseViewHolder> {
    /**
     * Reassigned on every bind of the timeline and CcPersons rows, so they only hold the copy
     * handed to the latest nested adapter.
     */
    private List<NewsApplyBean.TimeLineBean> timeLines;
    private List<NewsApplyBean.CcPersonsBean> ccPersons;
    private List<String> paths;

    public NewsApplyAdapter(List<NewsApplyItem> data) {
        super(data);
        // Each item's getItemType value selects one of these layouts, and convert uses the same
        // codes: 0 for the header, 1 for the timeline, 2 for the CcPersons list.
        addItemType(0, R.layout.ui_apply_news_detial_item_top);
        addItemType(1, R.layout.ui_apply_news_detial_item_center);
        addItemType(2, R.layout.ui_apply_news_detial_item_bottom);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsApplyItem news) {

        // Every header field is read through getData().getApproval_info(), so a null in that chain
        // throws while binding.
        switch (news.getItemType()) {
            case 0:
                //申请顶部
                ImageLoader.getInstance().displayCircleImageView(mContext, news.getData().getApproval_info().getClient_info().getAvatar_image(), (ImageView) helper.getView(R.id.iv_user_img));
                helper.setText(R.id.tv_user_name, news.getData().getApproval_info().getClient_info().getName());
                helper.setText(R.id.tv_user_status, news.getData().getApproval_info().getStatus_info());
                helper.setText(R.id.tv_number, news.getData().getApproval_info().getNumber());
                helper.setText(R.id.tv_department_name, news.getData().getApproval_info().getDepartment_name());
                helper.setText(R.id.tv_handle_info, news.getData().getApproval_info().getContent());

                // Approval status sets the status text color and icon: 0 is yellow with the icon
                // hidden, 1 is blue with approved_by, and 2 is red with approval_refusal.
                if (news.getData().getApproval_info().getStatus() == 0) {
                    helper.setVisible(R.id.iv_status, false);
                    helper.setTextColor(R.id.tv_user_status, mContext.getResources().getColor(R.color.text_yellow));

                } else if (news.getData().getApproval_info().getStatus() == 1) {
                    helper.setVisible(R.id.iv_status, true);
                    helper.setTextColor(R.id.tv_user_status, mContext.getResources().getColor(R.color.text_blue));
                    helper.setImageResource(R.id.iv_status, R.drawable.approved_by);
                }
                //审批 不通过
                if (news.getData().getApproval_info().getStatus() == 2) {
                    helper.setVisible(R.id.iv_status, true);
                    helper.setTextColor(R.id.tv_user_status, mContext.getResources().getColor(R.color.red));
                    helper.setImageResource(R.id.iv_status, R.drawable.approval_refusal);
                }
                // A new listener replaces the previous one on each bind; it reads the item when
                // clicked and passes the news id, turned into a String by concatenation, as the
                // extra named id.
                helper.getView(R.id.rl_see).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext,PreFileActivity.class);
                        intent.putExtra("id",news.getData().getApproval_info().getNews_id()+"");
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 1:
                // The nested adapter gets a new ArrayList, which it also keeps to find its last
                // row, so later changes to the item's own list do not reach it.
                timeLines = new ArrayList<>();
                timeLines.addAll(news.getData().getTime_line());
                ApplyHandleInfoAdapter applyHandleInfoAdapter = new ApplyHandleInfoAdapter(timeLines);
                ((RecyclerView) helper.getView(R.id.recyclerView)).setLayoutManager(new LinearLayoutManager(mContext));
                ((RecyclerView) helper.getView(R.id.recyclerView)).setAdapter(applyHandleInfoAdapter);

                break;
            // Any type other than 0 or 1, including 2, lands here and shows the CcPersons in a
            // horizontal list.
            default:
                ccPersons = new ArrayList<>();
                ccPersons.addAll(news.getData().getCc_persons());
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
                layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                CcPersonAdapter ccPersonAdapter = new CcPersonAdapter(ccPersons);
                ((RecyclerView) helper.getView(R.id.recyclerView22)).setLayoutManager(layoutManager2);
                ((RecyclerView) helper.getView(R.id.recyclerView22)).setAdapter(ccPersonAdapter);
                break;
        }


    }
}
