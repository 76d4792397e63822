package net.belnora.estate.view.chat;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A chat message as a row of a multi-type chat list: the row type picks the layout.
 */
public class BaseChatMuiltiple<T extends ChatBean> implements MultiItemEntity {

    private int itemType;
    private T chatListBean;

    public BaseChatMuiltiple(int itemType, T chatListBean) {
        this.itemType = itemType;
        this.chatListBean = chatListBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public T getChatListBean() {
        return chatListBean;
    }
}
