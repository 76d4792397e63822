/*
 * Wraps a chat bean as a multi-type list entry by passing an id and the bean to BaseChatMuiltiple;
 * the one-argument constructor passes 0 as the id.
 */
package net.belnora.estate.ui.repair.adapter;

import net.belnora.estate.view.chat.BaseChatMuiltiple;
import net.belnora.estate.view.chat.ChatBean;

/**
 * 聊天布局
 */
public class ChatMessageItem<T extends ChatBean> extends BaseChatMuiltiple<T> {

    public ChatMessageItem(final T bean) {
        super(0, bean);
    }

    public ChatMessageItem(final int id, final T bean) {
        super(id, bean);
    }

}
