/*
 * One page of chat data: a session user name, a PageBean, and a list of ChatBean entries, all with
 * plain accessors.
 */
package net.belnora.estate.bean;

import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;
import net.belnora.estate.view.chat.ChatBean;

public class ChatServerListBean extends BaseBean {

    private String session_user_name;
    private PageBean page;
    private List<ChatBean> items;

    public String getSession_user_name() {
        return session_user_name;
    }

    public void setSession_user_name(String session_user_name) {
        this.session_user_name = session_user_name;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * Returns the stored list reference itself, so changes made by a caller affect this bean.
     */
    public List<ChatBean> getItems() {
        return items;
    }

    public void setItems(List<ChatBean> items) {
        this.items = items;
    }
   }
