/*
 * Has the same shape as RepairDetailBean without is_ok, is_can_ok and dispatch_count: status,
 * is_handle_person, a PageBean and a ChatBean list, each with a plain getter and setter. Neither
 * class extends the other, so code written for one cannot be handed the other.
 */
package net.belnora.estate.bean;

import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;
import net.belnora.estate.view.chat.ChatBean;

public class SuggestChatBean extends BaseBean {

    private int status;
    private int is_handle_person;
    private PageBean page;
    private List<ChatBean> items;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_handle_person() {
        return is_handle_person;
    }

    public void setIs_handle_person(int is_handle_person) {
        this.is_handle_person = is_handle_person;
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
