/*
 * Wraps a ChatBean as a chat list entry; the one-argument constructor uses view type 0,
 * JoinComChatAdapter's TYPE_OWNER.
 */
package net.belnora.estate.ui.JoinCommunity.adapter;

import net.belnora.estate.view.chat.BaseChatMuiltiple;
import net.belnora.estate.view.chat.ChatBean;

public class ChatItem<T extends ChatBean> extends BaseChatMuiltiple<T> {

    public ChatItem(T item) {
        super(0, item);
    }
    public ChatItem(int viewType,T item) {
        super(viewType, item);
    }
}
