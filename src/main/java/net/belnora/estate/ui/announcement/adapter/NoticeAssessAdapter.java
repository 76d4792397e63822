/*
 * Binds NoticeDetailBean.CommentBean entries to ui_notice_assess_item rows: a circular avatar, the
 * commenter's name, the comment time, and the room name and comment text, each hidden when empty.
 */
package net.belnora.estate.ui.announcement.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.NoticeDetailBean;

public class NoticeAssessAdapter extends BaseQuickAdapter<NoticeDetailBean.CommentBean, BaseViewHolder> {


    /**
     * The list may be null, and every comment uses the same layout.
     */
    public NoticeAssessAdapter(@Nullable List<NoticeDetailBean.CommentBean> data) {
        super(R.layout.ui_notice_assess_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeDetailBean.CommentBean item) {
        bindAssess(helper, item);
    }

    protected void bindAssess(BaseViewHolder viewholder, final NoticeDetailBean.CommentBean item) {

        ImageLoader.getInstance().displayCircleImageView(mContext, item.getAvatar(),
                (ImageView) viewholder.getView(R.id.iv_user_img));
        viewholder.setText(R.id.tv_user_garden, item.getName());
        // TextUtils.isEmpty treats null and "" alike, so a missing room name hides
        // tv_user_building instead of showing a blank line.
        if (TextUtils.isEmpty(item.getRoom_name())) {
            viewholder.setVisible(R.id.tv_user_building, false);
        } else {
            viewholder.setVisible(R.id.tv_user_building, true);
            viewholder.setText(R.id.tv_user_building, item.getRoom_name());
        }
        viewholder.setText(R.id.tv_assess_time, item.getTime());
        // The comment text follows the same rule: null or empty hides tv_content, and both
        // branches set visibility so recycled rows are reset.
        if (TextUtils.isEmpty(item.getText())) {
            viewholder.setVisible(R.id.tv_content, false);
        } else {
            viewholder.setVisible(R.id.tv_content, true);
            viewholder.setText(R.id.tv_content, item.getText());
        }
    }
}
