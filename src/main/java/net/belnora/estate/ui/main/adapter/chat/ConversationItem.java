package net.belnora.estate.ui.main.adapter.chat;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.ConversationNoticeBean;

/**
 * Row of the conversation list: type 0 holds an IM conversation, type 1 the work notice entry.
 */
public class ConversationItem implements MultiItemEntity {

    private int itemType;
    private ConversationNoticeBean conversationNotice;

    public ConversationItem(int itemType, ConversationNoticeBean conversationNotice) {
        this.itemType = itemType;
        this.conversationNotice = conversationNotice;
    }

    public ConversationNoticeBean getConversationNotice() {
        return conversationNotice;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
