/*
 * Plain holder with no logic: five int values, a PageBean and a list of ChatBean, each read and
 * written only through its getter and setter. Nothing is checked or derived, so unset ints read as
 * 0 and an unset page or item list reads as null.
 */
package net.belnora.estate.bean;

import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;
import net.belnora.estate.view.chat.ChatBean;

public class RepairDetailBean extends BaseBean {

    private int status;
    private int is_ok;
    private int is_can_ok;
    private int is_handle_person;
    private int dispatch_count;
    private PageBean page;
    /**
     * The setter stores the list reference it is given and the getter returns that same reference,
     * so a caller that changes the list changes what this bean returns.
     */
    private List<ChatBean> items;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_ok() {
        return is_ok;
    }

    public void setIs_ok(int is_ok) {
        this.is_ok = is_ok;
    }

    public int getIs_can_ok() {
        return is_can_ok;
    }

    public void setIs_can_ok(int is_can_ok) {
        this.is_can_ok = is_can_ok;
    }

    public int getIs_handle_person() {
        return is_handle_person;
    }

    public void setIs_handle_person(int is_handle_person) {
        this.is_handle_person = is_handle_person;
    }

    public int getDispatch_count() {
        return dispatch_count;
    }

    public void setDispatch_count(int dispatch_count) {
        this.dispatch_count = dispatch_count;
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
