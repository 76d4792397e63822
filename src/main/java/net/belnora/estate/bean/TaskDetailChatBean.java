/*
 * Wraps a list of TaskDetailBean.ChatListBean, the same entry type as TaskDetailBean's chat_list,
 * so the same code can handle entries from either list.
 */
package net.belnora.estate.bean;

import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class TaskDetailChatBean extends BaseBean {

    private List<TaskDetailBean.ChatListBean> items;

    public List<TaskDetailBean.ChatListBean> getItems() {
        return items;
    }

    public void setItems(List<TaskDetailBean.ChatListBean> items) {
        this.items = items;
    }
}
