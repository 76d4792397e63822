package net.belnora.estate.receiver;

/**
 * Payload of a family-member push: the community and room the request is for.
 */
public class JPushFamilyMemberBean {
    private int community_id;
    private int room_id;

    public int getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }
}
