/*
 * Serializable holder for a pushed chat message: a session user id and a list of ChatBean items,
 * exposed through getters and setters.
 */
package net.belnora.estate.receiver;

import java.io.Serializable;
import java.util.List;

import net.belnora.estate.view.chat.ChatBean;

/**
 * 极光推送返回的聊天bean
 */
public class JPushChatBean implements Serializable {

    private int session_user_id;
    /**
     * null until set. Java serialization also needs the list and each ChatBean in it to be
     * serializable at runtime.
     */
    private List<ChatBean> chat_item;

    public int getSession_user_id() {
        return session_user_id;
    }

    public void setSession_user_id(int session_user_id) {
        this.session_user_id = session_user_id;
    }

    public List<ChatBean> getChat_item() {
        return chat_item;
    }

    public void setChat_item(List<ChatBean> chat_item) {
        this.chat_item = chat_item;
    }

}
