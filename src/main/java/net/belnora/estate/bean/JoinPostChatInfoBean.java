/*
 * Holds a list of ChatBean items behind a getter and setter; the list is null until set.
 */
package net.belnora.estate.bean;

import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;
import net.belnora.estate.view.chat.ChatBean;

public class JoinPostChatInfoBean extends BaseBean {

    private List<ChatBean> items;

    public List<ChatBean> getItems() {
        return items;
    }

    public void setItems(List<ChatBean> items) {
        this.items = items;
    }
}
