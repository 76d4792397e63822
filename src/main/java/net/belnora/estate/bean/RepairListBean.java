/*
 * Holds a page value plus a list of ItemsBean rows, and each row nests a ContentBean made of text,
 * a list of ImagesBean and one VoiceBean. Every class only stores and returns what its setters are
 * given, with no checks or derived values. The nested classes implement Serializable, and each of
 * their fields is a primitive, a String, a List or another nested Serializable class. A row can
 * therefore go through Java serialization as long as the List objects placed in it are
 * serializable too.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class RepairListBean extends BaseBean {

    private PageBean page;
    /**
     * Null until setItems is called, so code looping over rows has to handle null as well as an
     * empty list.
     */
    private List<ItemsBean> items;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Being a static nested class, a row needs no enclosing RepairListBean instance and can be
     * created or serialized on its own.
     */
    public static class ItemsBean implements Serializable {

        /**
         * All int fields of a row (id, score, status, can_handle, dispatch_count, is_read,
         * progress_status) start at 0, so a value that was never set cannot be told apart from an
         * explicit 0.
         */
        private int id;
        /**
         * Kept as a String with no parsing here; any format conversion is left to whoever reads
         * it.
         */
        private String time;
        private String avatar_image;
        private String housing_name;
        private String room_name;
        private String client_name;
        private int score;
        private int status;
        private int can_handle;
        private int dispatch_count;
        private int is_read;
        private int progress_status;
        /**
         * Null until setContent is called; getContent does not create one, so callers reaching
         * into text, images or voice must check it first.
         */
        private ContentBean content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getHousing_name() {
            return housing_name;
        }

        public void setHousing_name(String housing_name) {
            this.housing_name = housing_name;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCan_handle() {
            return can_handle;
        }

        public void setCan_handle(int can_handle) {
            this.can_handle = can_handle;
        }

        public int getDispatch_count() {
            return dispatch_count;
        }

        public void setDispatch_count(int dispatch_count) {
            this.dispatch_count = dispatch_count;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getProgress_status() {
            return progress_status;
        }

        public void setProgress_status(int progress_status) {
            this.progress_status = progress_status;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        /**
         * Text, images and voice are independent fields, and any of them may be null while the
         * others are set.
         */
        public static class ContentBean implements Serializable {

            private String text;
            private List<ImagesBean> images;
            private VoiceBean voice;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            public VoiceBean getVoice() {
                return voice;
            }

            public void setVoice(VoiceBean voice) {
                this.voice = voice;
            }

            /**
             * The two strings, image and thumb_image, are not checked against each other, so a row
             * can carry one without the other.
             */
            public static class ImagesBean implements Serializable {

                private String image;
                private String thumb_image;

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getThumb_image() {
                    return thumb_image;
                }

                public void setThumb_image(String thumb_image) {
                    this.thumb_image = thumb_image;
                }
            }

            public static class VoiceBean implements Serializable {

                private int length;
                private String url;
                /**
                 * False until setPlay is called; it sits beside the other voice values, so
                 * serializing a row also carries its current play state.
                 */
                private boolean play;

                public int getLength() {
                    return length;
                }

                public void setLength(int length) {
                    this.length = length;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public boolean isPlay() {
                    return play;
                }

                public void setPlay(boolean play) {
                    this.play = play;
                }
            }
        }
    }
}
