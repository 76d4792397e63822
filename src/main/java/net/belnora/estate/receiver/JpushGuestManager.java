package net.belnora.estate.receiver;

/**
 * Payload of a guest push: the guest id, the page to open for link-type pushes and the text
 * spoken for voice-type pushes.
 */
public class JpushGuestManager {
    private String id;
    private String url;
    private String voice_content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVoice_content() {
        return voice_content;
    }

    public void setVoice_content(String voice_content) {
        this.voice_content = voice_content;
    }
}
