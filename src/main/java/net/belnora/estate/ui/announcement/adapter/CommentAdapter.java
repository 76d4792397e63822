/*
 * Binds each BulleninBean.CommentBean to a comment_item row, filling in the comment text, the
 * author name, a formatted time and the avatar loaded by Glide. BulletinDetailsMultipleAdapter
 * uses this adapter for its nested comment list.
 */
package net.belnora.estate.ui.announcement.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.TimeUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.BulleninBean;

public class CommentAdapter extends BaseQuickAdapter<BulleninBean.CommentBean, BaseViewHolder> {


    /**
     * The list may be null, and every comment uses the comment_item layout.
     */
    public CommentAdapter(@Nullable List<BulleninBean.CommentBean> data) {
        super(R.layout.comment_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BulleninBean.CommentBean item) {
        //绑定数据
        bindComment(helper, item);

    }

    /**
     * 绑定每条评论数据
     */
    protected void bindComment(BaseViewHolder viewholder, BulleninBean.CommentBean item) {
        //评论的内容
        viewholder.setText(R.id.tv_comment_content, item.getContect());
        viewholder.setText(R.id.name, item.getName());
        // As in the bulletin list, the time string is parsed with Long.valueOf before formatting,
        // so a non-numeric or null time throws.
        viewholder.setText(R.id.iv_time, TimeUitl.convertTimeToFormat(Long.valueOf(item.getTime())));
        Glide.with(mContext).load(item.getImg()).into((ImageView) viewholder.getView(R.id.iv_head));
    }
}
