/*
 * Pairs one int value and a PageBean with a list of ChatBean, whose type is imported from the
 * view.chat package, so this class depends on that type's layout.
 */
package net.belnora.estate.bean;

import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;
import net.belnora.estate.view.chat.ChatBean;

public class JoinCommunityChatBean extends BaseBean {

    private int is_can_chat;
    private PageBean page;
    private List<ChatBean> items;

    public int getIs_can_chat() {
        return is_can_chat;
    }

    public void setIs_can_chat(int is_can_chat) {
        this.is_can_chat = is_can_chat;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<ChatBean> getItems() {
        return items;
    }

    public void setItems(List<ChatBean> items) {
        this.items = items;
    }
}
