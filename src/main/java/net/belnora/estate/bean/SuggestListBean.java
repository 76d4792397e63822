/*
 * Holds one page of a suggestion listing: paging data, two groups of statistics lists, and the
 * list entries, where each entry can carry text, images and a voice clip. The outer bean extends
 * BaseBean and every nested type implements Serializable. Each level is reached only through plain
 * getters and setters, which store and return the given references without copying or checking
 * them. Nothing in these classes computes or validates a value, so any object or list that was
 * never set reads as null, any int as 0 and any boolean as false.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class SuggestListBean extends BaseBean {

    /**
     * Null until setPage is called, so a caller must check it before calling page.getTotal().
     */
    private PageBean page;
    /**
     * Null until set; this is the nested five-list StatGroupBean, not the two-list type with the
     * same simple name in TaskTabListBean.
     */
    private StatGroupBean stat_group;
    private StatValidGroupBean stat_valid_group;
    /**
     * Null until set; getItems hands back this same list, so adding to or removing from the
     * returned list changes this bean.
     */
    private List<ItemsBean> items;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public StatGroupBean getStat_group() {
        return stat_group;
    }

    public void setStat_group(StatGroupBean stat_group) {
        this.stat_group = stat_group;
    }

    public StatValidGroupBean getStat_valid_group() {
        return stat_valid_group;
    }

    public void setStat_valid_group(StatValidGroupBean stat_valid_group) {
        this.stat_valid_group = stat_valid_group;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * current_page is a String while total is an int, so comparing the page with a numeric bound
     * needs Integer.parseInt, which throws NumberFormatException on null or non-digit text.
     */
    public static class PageBean implements Serializable {

        private String current_page;
        /**
         * Defaults to 0 when never set, which reads the same as a real total of zero.
         */
        private int total;

        public String getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(String current_page) {
            this.current_page = current_page;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * Holds one list per category named by its field; each element is a boxed Integer, so unboxing
     * a null element, as in int n = getWait_check().get(0), throws NullPointerException.
     */
    public static class StatGroupBean implements Serializable {

        private List<Integer> wait_check;
        private List<Integer> un_handle;
        private List<Integer> is_handle;
        private List<Integer> is_complete;
        private List<Integer> is_comment;

        public List<Integer> getWait_check() {
            return wait_check;
        }

        public void setWait_check(List<Integer> wait_check) {
            this.wait_check = wait_check;
        }

        public List<Integer> getUn_handle() {
            return un_handle;
        }

        public void setUn_handle(List<Integer> un_handle) {
            this.un_handle = un_handle;
        }

        public List<Integer> getIs_handle() {
            return is_handle;
        }

        public void setIs_handle(List<Integer> is_handle) {
            this.is_handle = is_handle;
        }

        public List<Integer> getIs_complete() {
            return is_complete;
        }

        public void setIs_complete(List<Integer> is_complete) {
            this.is_complete = is_complete;
        }

        public List<Integer> getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(List<Integer> is_comment) {
            this.is_comment = is_comment;
        }
    }

    /**
     * Splits the same kind of data into a valid list and an invalid list, and the unboxing rule of
     * StatGroupBean applies to both lists.
     */
    public static class StatValidGroupBean implements Serializable {

        private List<Integer> valid;
        private List<Integer> invalid;

        public List<Integer> getValid() {
            return valid;
        }

        public void setValid(List<Integer> valid) {
            this.valid = valid;
        }

        public List<Integer> getInvalid() {
            return invalid;
        }

        public void setInvalid(List<Integer> invalid) {
            this.invalid = invalid;
        }
    }

    /**
     * One list entry; the int codes status, score_status, is_read, is_valid and progress_status
     * are stored exactly as given, no code here limits their range, and any that are unset read as
     * 0.
     */
    public static class ItemsBean implements Serializable {

        private int id;
        private String title;
        private String message;
        /**
         * Kept as the raw String; no parsing or format check happens here.
         */
        private String time;
        private String avatar_image;
        private int status;
        private int score_status;
        private int is_read;
        private int is_valid;
        private int progress_status;
        /**
         * Null when the entry has no content object, so it must be checked before getText,
         * getImages or getVoice is called.
         */
        private ContentBean content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getScore_status() {
            return score_status;
        }

        public void setScore_status(int score_status) {
            this.score_status = score_status;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getIs_valid() {
            return is_valid;
        }

        public void setIs_valid(int is_valid) {
            this.is_valid = is_valid;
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
         * text, images and voice are set independently, so an entry can have images with a null
         * voice, or the other way round.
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
             * The full image and thumb_image are separate Strings with separate setters; one can
             * be set while the other stays null.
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

            /**
             * length and url are stored as given; play starts false and changes only through
             * setPlay, and nothing here clears play on other entries when it is set on one.
             */
            public static class VoiceBean implements Serializable {

                private int length;
                private String url;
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
