package net.belnora.estate.receiver;

/**
 * Payload of an approval or bulletin push: the id of the item.
 */
public class JPushApproveBean {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
