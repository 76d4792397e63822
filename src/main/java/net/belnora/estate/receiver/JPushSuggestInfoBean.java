/*
 * A plain holder with getters, setters and a toString for logging. It reads and checks nothing
 * itself.
 */
package net.belnora.estate.receiver;

import java.util.List;

import net.belnora.estate.view.chat.ChatBean;

/**
 * Payload of an update push for a complaint or repair order: its id, community, state flags and
 * the chat messages added to it.
 */
public class JPushSuggestInfoBean {
    private int id;
    private int community_id;
    private int status;
    /**
     * The state flags are ints, so each is 0 when never set. A 0 from the sender and a missing
     * value cannot be told apart here.
     */
    private int is_valid;
    private int is_ok;
    private int is_can_ok;
    private int is_handle_person;
    /**
     * Holds ChatBean entries from the chat view package, and is null when the payload has none.
     */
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

    public int getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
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

    public List<ChatBean> getChat_item() {
        return chat_item;
    }

    public void setChat_item(List<ChatBean> chat_item) {
        this.chat_item = chat_item;
    }

    @Override
    public String toString() {
        // Prints only the size of chat_item, never the message text. A null list and an empty list
        // both show as chat_item=0, while three messages show as chat_item=3.
        return "JPushSuggestInfoBean{" +
                "id=" + id +
                ", community_id=" + community_id +
                ", status=" + status +
                ", is_valid=" + is_valid +
                ", is_ok=" + is_ok +
                ", is_can_ok=" + is_can_ok +
                ", is_handle_person=" + is_handle_person +
                ", chat_item=" + (chat_item == null ? 0 : chat_item.size()) +
                '}';
    }
}
