package net.belnora.estate.ui.repair.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.TaskDetailBean;

/**
 * 任务/报修派单聊天列表的item项
 * <p>
 * The row type is the message's send_type + 1: 1 owner, 2 staff, 3 system notice (see
 * TaskDetailMultipleItemAdapter).
 */
public class TaskChatMessageItem implements MultiItemEntity {

    private int itemType;

    private TaskDetailBean.ChatListBean bean;

    public TaskChatMessageItem(int itemType, TaskDetailBean.ChatListBean bean) {
        this.itemType = itemType;
        this.bean = bean;
    }

    /**
     * The adapter reads the message as getBean(), the repair task screen as getChat() and the task
     * screen as getMessage(): all three return the same message.
     */
    public TaskDetailBean.ChatListBean getBean() {
        return bean;
    }

    public TaskDetailBean.ChatListBean getChat() {
        return bean;
    }

    public TaskDetailBean.ChatListBean getMessage() {
        return bean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
