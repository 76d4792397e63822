package net.belnora.estate.ui.main.adapter.chat;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hyphenate.chat.EMMessage;

/**
 * Chat row for ChatDetailMultipleItemAdapter: one IM message and its item type (0 to 3 received
 * text, image, voice, custom; 4 to 7 the same kinds sent).
 */
public class ChatMessageItem implements MultiItemEntity {

    private int itemType;
    private EMMessage emMessage;

    public ChatMessageItem(int itemType, EMMessage emMessage) {
        this.itemType = itemType;
        this.emMessage = emMessage;
    }

    public EMMessage getEmMessage() {
        return emMessage;
    }

    /**
     * The same message as getEmMessage, under the name the chat screen reads it by.
     */
    public EMMessage getMessage() {
        return emMessage;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
