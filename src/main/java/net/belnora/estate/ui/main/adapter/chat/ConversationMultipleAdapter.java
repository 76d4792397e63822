/*
 * Fills one shared row layout from a ConversationItem. convert switches on the item type: a type 0
 * row takes its name and avatar from the local contacts table and its text, time and badge from
 * the IM SDK conversation, and a type 1 row takes its time and badge from the work notice bean.
 * Every bind sets each text, image and click listener again. Recycled views can move between the
 * two types, so a field left unset would keep the last row's value.
 */
package net.belnora.estate.ui.main.adapter.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.db.ContractsInfoBean;
import net.belnora.estate.ui.approval.db.ContractsInfoDao;
import net.belnora.estate.ui.main.activity.ChatDetailActivity;
import net.belnora.estate.ui.main.fragment.ConversationListFragment;
import net.belnora.estate.utils.DateUtils;

/**
 * Binds the message list: type 0 is an IM conversation, type 1 the work notice entry. A row tap
 * opens the chat with that contact, or the work notice screen through the fragment.
 */
public class ConversationMultipleAdapter extends BaseMultiItemQuickAdapter<ConversationItem, BaseViewHolder> {

    /**
     * Used by both click listeners, so it must be non-null by the time a row is tapped.
     */
    private ConversationListFragment fragment;

    public ConversationMultipleAdapter(List<ConversationItem> data, ConversationListFragment fragment) {
        super(data);
        this.fragment = fragment;
        // Both types inflate item_conversation, which is why each branch of convert writes every
        // field itself rather than relying on the layout.
        addItemType(0, R.layout.item_conversation);
        addItemType(1, R.layout.item_conversation);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ConversationItem item) {
        switch (item.getItemType()) {
            case 0:
                // A type 0 item must carry an EMConversation. A missing one fails here with a
                // NullPointerException.
                bindConversation(helper, item.getConversationNotice().getEMConversation());
                break;
            case 1:
                helper.setImageResource(R.id.iv_conversation_head, R.drawable.img_default);
                helper.setText(R.id.tv_conversation_name, "工作通知");
                // Cleared explicitly: a recycled view may still hold another conversation's
                // last-message text.
                helper.setText(R.id.tv_conversation_content, "");
                // add_time is already in milliseconds here: the fragment scales the server's
                // seconds by 1000.
                helper.setText(R.id.tv_conversation_time, DateUtils.formatTimeShort(item.getConversationNotice().getAdd_time()));
                // A type 1 item must carry a work notice bean; its unread count drives the badge.
                setUnread(helper, item.getConversationNotice().getWorkNoticeBean().getUnread_count());
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.openWorkNotice();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The contact's name and avatar come from the local contacts table, keyed by the conversation
     * id (the contact's message_username); an unknown contact shows the id itself.
     */
    private void bindConversation(BaseViewHolder helper, final EMConversation conversation) {
        final String username = conversation.conversationId();
        // Runs a database query on every bind. Only the first match is used when several rows
        // share the id.
        List<ContractsInfoBean> contacts = ContractsInfoDao.queryMessageName(username);
        final String name = contacts.isEmpty() ? username : contacts.get(0).getName();
        if (contacts.isEmpty()) {
            helper.setImageResource(R.id.iv_conversation_head, R.drawable.img_default);
        } else {
            ImageLoader.getInstance().displayCircleImageView(mContext, contacts.get(0).getAvatar_image(), (ImageView) helper.getView(R.id.iv_conversation_head));
        }
        helper.setText(R.id.tv_conversation_name, name);

        // Null for a conversation with no messages. Both getDigest and the time text then fall
        // back to an empty string.
        EMMessage lastMessage = conversation.getLastMessage();
        helper.setText(R.id.tv_conversation_content, getDigest(lastMessage));
        helper.setText(R.id.tv_conversation_time, lastMessage == null ? "" : DateUtils.formatTimeShort(lastMessage.getMsgTime()));
        setUnread(helper, conversation.getUnreadMsgCount());

        // The listener captures the final name and username from this bind, so a recycled row
        // opens the chat of the conversation now shown.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("message_username", username);
                fragment.navigateTo(ChatDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Picks the one-line preview for the last message: a text message shows its own text, image
     * and voice show a bracketed placeholder, and any other type shows a generic one. For example,
     * a VOICE message yields "[语音]".
     */
    private String getDigest(EMMessage message) {
        if (message == null) {
            return "";
        }
        switch (message.getType()) {
            case TXT:
                // The cast relies on TXT messages carrying an EMTextMessageBody.
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            default:
                return "[消息]";
        }
    }

    /**
     * Counts above 99 show as "99+"; zero hides the badge.
     */
    private void setUnread(BaseViewHolder helper, int count) {
        // The text is set even when the badge is hidden. For example, a count of 150 shows "99+",
        // 7 shows "7", and 0 hides the view.
        helper.setVisible(R.id.tv_conversation_unread, count > 0);
        helper.setText(R.id.tv_conversation_unread, count > 99 ? "99+" : String.valueOf(count));
    }
}
