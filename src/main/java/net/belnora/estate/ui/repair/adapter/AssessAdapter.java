/*
 * Shows each repair evaluation as a row with an avatar, a title, optional comment text, a rating
 * from the score, the time and a flow of tag chips.
 */
package net.belnora.estate.ui.repair.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.SeeRepairBean;
import net.belnora.estate.view.flexbox.tagview.string.StringTagAdapter;
import net.belnora.estate.view.flexbox.widget.TagFlowLayout;

/**
 * @Description: 评价
 */

public class AssessAdapter extends BaseQuickAdapter<SeeRepairBean.CommentBean.ItemsBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, SeeRepairBean.CommentBean.ItemsBean item) {
        bindComment(helper, item);
    }

    /**
     * Rows inflate from ui_repair_assess_item, and the given list becomes the adapter's data.
     */
    public AssessAdapter(List<SeeRepairBean.CommentBean.ItemsBean> data) {
        super(R.layout.ui_repair_assess_item, data);
    }

    /**
     * 评价
     */
    protected void bindComment(BaseViewHolder holder, SeeRepairBean.CommentBean.ItemsBean items) {
        ImageLoader.getInstance().displayImage(mContext, items.getAvatar_image(),
                (ImageView) holder.getView(R.id.iv_user_img));
        holder.setText(R.id.tv_user_garden, items.getTitle());

        // Empty or null content hides tv_content; the else branch shows it again for recycled
        // holders.
        if (TextUtils.isEmpty(items.getContent())) {
            holder.setVisible(R.id.tv_content, false);
        } else {
            holder.setVisible(R.id.tv_content, true);
            holder.setText(R.id.tv_content, items.getContent());
        }
        holder.setRating(R.id.ratingbar, items.getScore());
        holder.setText(R.id.tv_time, items.getTime());

        List<String> tags = items.getTags();
        // A new StringTagAdapter is built on every bind from the item's tags, passed as both of
        // its list arguments, and set on the flow layout so it draws that row's tags.
        StringTagAdapter tagAdapter = new StringTagAdapter(mContext, tags, tags);
        ((TagFlowLayout) holder.getView(R.id.flow_layout)).setAdapter(tagAdapter);
    }
}
