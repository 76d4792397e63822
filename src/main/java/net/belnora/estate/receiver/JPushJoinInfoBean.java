package net.belnora.estate.receiver;

import java.util.List;

import net.belnora.estate.view.chat.ChatBean;

/**
 * Payload of an update push for a join-community request: its id, community, status and the
 * chat messages added to it.
 */
public class JPushJoinInfoBean {
    private int id;
    private int community_id;
    private int status;
    private List<ChatBean> chat_item;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ChatBean> getChat_item() {
        return chat_item;
    }

    public void setChat_item(List<ChatBean> chat_item) {
        this.chat_item = chat_item;
    }
}
