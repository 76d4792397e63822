package net.belnora.estate.receiver;

import java.util.List;

import net.belnora.estate.bean.TaskDetailBean;

/**
 * Payload of an update push for a task: the task id (a decimal string), whether it is a repair
 * task (1) and the chat messages added to it, in the task detail's chat format.
 */
public class JPushTaskInfoBean {
    private String id;
    private int is_repair;
    private List<TaskDetailBean.ChatListBean> chat_item;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_repair() {
        return is_repair;
    }

    public void setIs_repair(int is_repair) {
        this.is_repair = is_repair;
    }

    public List<TaskDetailBean.ChatListBean> getChat_item() {
        return chat_item;
    }

    public void setChat_item(List<TaskDetailBean.ChatListBean> chat_item) {
        this.chat_item = chat_item;
    }
}
