/*
 * Wraps a chat bean as a list row whose type picks the adapter layout; without an explicit type
 * the row gets type 0.
 */
package net.belnora.estate.ui.suggest.adapter;

import net.belnora.estate.view.chat.BaseChatMuiltiple;
import net.belnora.estate.view.chat.ChatBean;

public class SuggestChatItem<T extends ChatBean> extends BaseChatMuiltiple<T> {

    public SuggestChatItem(T chatBean) {
        super(0, chatBean);
    }

    public SuggestChatItem(int type, T chatBean) {
        super(type, chatBean);
    }
}
