package net.belnora.baselibrary.basebean;

/**
 * Holds the AES key shared by the request and response handling of one client, so a renewed key
 * reaches all of them.
 */
public class StringBean {

    private String aes;

    public StringBean(String aes) {
        this.aes = aes;
    }

    public String getAes() {
        return aes;
    }

    public void setAes(String aes) {
        this.aes = aes;
    }
}
