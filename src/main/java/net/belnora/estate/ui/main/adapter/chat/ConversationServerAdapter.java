package net.belnora.estate.ui.main.adapter.chat;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.ConversationNoticeBeanServer;
import net.belnora.estate.bean.SessionListHomeBean;
import net.belnora.estate.utils.DateUtils;

/**
 * Binds the message tab's rows from the server's session list: a chat session, or the work notice
 * entry when the row holds the work notice bean. Row taps are handled by the fragment.
 */
public class ConversationServerAdapter extends BaseQuickAdapter<ConversationNoticeBeanServer, BaseViewHolder> {

    public ConversationServerAdapter(List<ConversationNoticeBeanServer> data) {
        super(R.layout.item_conversation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConversationNoticeBeanServer item) {
        // add_time is already in milliseconds: the fragment scales the server's seconds by 1000.
        helper.setText(R.id.tv_conversation_time, item.getAdd_time() == 0 ? "" : DateUtils.formatTimeShort(item.getAdd_time()));
        if (item.getWorkNoticeBean() != null) {
            SessionListHomeBean.WorkNoticeBean notice = item.getWorkNoticeBean();
            helper.setImageResource(R.id.iv_conversation_head, R.drawable.img_default);
            helper.setText(R.id.tv_conversation_name, "工作通知");
            helper.setText(R.id.tv_conversation_content, notice.getContent() == null ? "" : notice.getContent());
            setUnread(helper, notice.getUnread_count());
        } else {
            SessionListHomeBean.SessionListBean session = item.getEMConversation();
            ImageLoader.getInstance().displayCircleImageView(mContext, session.getAvatar_image(), (ImageView) helper.getView(R.id.iv_conversation_head));
            helper.setText(R.id.tv_conversation_name, session.getSession_user_name());
            helper.setText(R.id.tv_conversation_content, session.getContent() == null ? "" : session.getContent());
            setUnread(helper, session.getUnread_count());
        }
    }

    /**
     * Counts above 99 show as "99+"; zero hides the badge.
     */
    private void setUnread(BaseViewHolder helper, int count) {
        helper.setVisible(R.id.tv_conversation_unread, count > 0);
        helper.setText(R.id.tv_conversation_unread, count > 99 ? "99+" : String.valueOf(count));
    }
}
