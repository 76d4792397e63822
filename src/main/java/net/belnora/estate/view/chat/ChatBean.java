package net.belnora.estate.view.chat;

import java.io.Serializable;

/**
 * One chat message as the server sends it, plus the local send, play and download states that
 * the chat screens keep on it.
 */
public class ChatBean implements Serializable {

    private String id;
    private String title;
    private String time;
    private String avatar_image;
    /**
     * Who sent it; ChatHelper.SEND_TYPE_OWNER (1) for the signed-in staff member. Also used as the
     * row type of the chat lists.
     */
    private int send_type;
    private ContentBean content;
    /**
     * ChatHelper.STATE_SUCCESS (0), STATE_LODING (1) or STATE_FAILED (2).
     */
    private int sendState;
    /**
     * ChatHelper.PLAY_START (1) while its voice plays, PLAY_STOP (0) otherwise.
     */
    private int playstate;
    /**
     * Download state of its voice file.
     */
    private int progress_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAvatar_image() {
        return avatar_image;
    }

    public void setAvatar_image(String avatar_image) {
        this.avatar_image = avatar_image;
    }

    public int getSend_type() {
        return send_type;
    }

    public void setSend_type(int send_type) {
        this.send_type = send_type;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getPlaystate() {
        return playstate;
    }

    public void setPlaystate(int playstate) {
        this.playstate = playstate;
    }

    public int getProgress_status() {
        return progress_status;
    }

    public void setProgress_status(int progress_status) {
        this.progress_status = progress_status;
    }

    public static class ContentBean implements Serializable {
        /**
         * 0 text, 1 image, 2 voice.
         */
        private int type;
        private String text;
        private String url;
        /**
         * Voice length in seconds.
         */
        private int length;
        /**
         * Upload id of the file once it is on the server.
         */
        private int dataId;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getDataId() {
            return dataId;
        }

        public void setDataId(int dataId) {
            this.dataId = dataId;
        }
    }
}
