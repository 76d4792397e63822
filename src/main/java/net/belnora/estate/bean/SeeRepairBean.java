/*
 * Groups four parts: an int dispatch_count, one InfoBean, a list of TimelineBean and one
 * CommentBean that holds its own list of ItemsBean. Every class only stores and returns what its
 * setters are given, and nothing is checked, sorted or derived, so list order is the order in
 * which entries were set. The nested classes implement Serializable and hold only primitives,
 * Strings, Lists and each other. Each graph can therefore go through Java serialization when its
 * List objects are serializable.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class SeeRepairBean extends BaseBean {

    /**
     * The same field name appears on RepairDetailBean and on RepairListBean rows; nothing here
     * keeps those values in step.
     */
    private int dispatch_count;
    /**
     * Info, timeline and comment all start null, and the getters return null rather than empty
     * objects, so readers of nested fields must check each level.
     */
    private InfoBean info;
    private List<TimelineBean> timeline;
    private CommentBean comment;

    public int getDispatch_count() {
        return dispatch_count;
    }

    public void setDispatch_count(int dispatch_count) {
        this.dispatch_count = dispatch_count;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<TimelineBean> getTimeline() {
        return timeline;
    }

    public void setTimeline(List<TimelineBean> timeline) {
        this.timeline = timeline;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    /**
     * Its ContentBean is a separate class from the ContentBean nested in RepairListBean, even
     * though they have the same shape, so values cannot be assigned across without copying field
     * by field.
     */
    public static class InfoBean implements Serializable {

        private int id;
        private String title;
        private String message;
        private String avatar_img;
        /**
         * Held as a String, so leading zeros or a plus sign stay exactly as given; no format check
         * is made.
         */
        private String mobile_number;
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

        public String getAvatar_img() {
            return avatar_img;
        }

        public void setAvatar_img(String avatar_img) {
            this.avatar_img = avatar_img;
        }

        public String getMobile_number() {
            return mobile_number;
        }

        public void setMobile_number(String mobile_number) {
            this.mobile_number = mobile_number;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        /**
         * Text, images and voice are independent, and any of them may be null or empty.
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
                 * False until setPlay is called, and it is written along with the other fields by
                 * Java serialization.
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

    /**
     * This class does not interpret type or resolve relation_data_id; it only carries them with
     * the avatar, content and time strings of one timeline entry.
     */
    public static class TimelineBean implements Serializable {

        private int type;
        private String avatar_img;
        private String content;
        private String time;
        /**
         * Starts at 0, so an entry whose id was never set looks the same as one set to 0.
         */
        private int relation_data_id;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAvatar_img() {
            return avatar_img;
        }

        public void setAvatar_img(String avatar_img) {
            this.avatar_img = avatar_img;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getRelation_data_id() {
            return relation_data_id;
        }

        public void setRelation_data_id(int relation_data_id) {
            this.relation_data_id = relation_data_id;
        }
    }

    /**
     * The group-level time and each item's own time are separate fields, and nothing here requires
     * them to match.
     */
    public static class CommentBean implements Serializable {

        private String time;
        private List<ItemsBean> items;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Shares its simple name with RepairListBean.ItemsBean but is a different type, so imports
         * or qualified names must pick the right one.
         */
        public static class ItemsBean implements Serializable {

            private String title;
            private String avatar_image;
            private String content;
            /**
             * A plain int with no range enforced; setScore accepts any value, including negatives.
             */
            private int score;
            private String time;
            /**
             * Null until set, which is a different state from an empty tag list.
             */
            private List<String> tags;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAvatar_image() {
                return avatar_image;
            }

            public void setAvatar_image(String avatar_image) {
                this.avatar_image = avatar_image;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public List<String> getTags() {
                return tags;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }
        }
    }
}
