package net.belnora.estate.receiver;

/**
 * Payload of a "new item" push (complaint, repair, join request): the item id, its community and
 * its validity flag.
 */
public class JPushNewSuggestBean {
    private int id;
    private int community_id;
    private int is_valid;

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

    public int getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }
}
