/*
 * Holds title, message, time, avatar_image, is_handle_person and is_valid, plus a ClientInfoBean,
 * a ContentBean (text, an ImagesBean list and a VoiceBean) and a list of CommentBean, and flattens
 * the whole tree into an Android Parcel. Each class's writeToParcel writes its fields in a fixed
 * order, and its Parcel constructor reads them back in exactly that order. Child objects are
 * handled through writeParcelable/readParcelable and writeTypedList/createTypedArrayList, which
 * rely on each child's static CREATOR. The nested classes also implement Serializable, so the same
 * tree can go through Java serialization as well.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;
import net.belnora.baselibrary.basebean.BaseBean;

/**
 * Only the fields declared in this class go into the parcel; anything held in BaseBean is not
 * written and comes back at its default after unparceling.
 */
public class SuggestDetailBean extends BaseBean implements Parcelable {

    private String title;
    private String message;
    private String time;
    private String avatar_image;
    private int is_handle_person;
    private boolean is_valid;
    private ClientInfoBean client_info;
    private ContentBean content;
    private List<CommentBean> comment;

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

    public int getIs_handle_person() {
        return is_handle_person;
    }

    public void setIs_handle_person(int is_handle_person) {
        this.is_handle_person = is_handle_person;
    }

    public boolean isIs_valid() {
        return is_valid;
    }

    public void setIs_valid(boolean is_valid) {
        this.is_valid = is_valid;
    }

    public ClientInfoBean getClient_info() {
        return client_info;
    }

    public void setClient_info(ClientInfoBean client_info) {
        this.client_info = client_info;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    /**
     * Leaves every field at its default (null, 0 or false). It has to be written out because
     * declaring the Parcel constructor removes Java's implicit no-arg constructor.
     */
    public SuggestDetailBean() {
    }

    /**
     * Reads in the order writeToParcel writes: four strings, an int, a byte, two parcelables, then
     * a typed list. A change to one method must be mirrored in the other, because a Parcel carries
     * no field names and one mismatch shifts every later read.
     */
    protected SuggestDetailBean(Parcel in) {
        title = in.readString();
        message = in.readString();
        time = in.readString();
        avatar_image = in.readString();
        is_handle_person = in.readInt();
        // The boolean travels as a single byte, and any non-zero byte reads back as true.
        is_valid = in.readByte() != 0;
        // Passing ClientInfoBean's own class loader lets the parcel find the app class; a null
        // loader would fall back to a default that may not see app classes.
        client_info = in.readParcelable(ClientInfoBean.class.getClassLoader());
        content = in.readParcelable(ContentBean.class.getClassLoader());
        // Builds each element through CommentBean.CREATOR, pairing with writeTypedList; a list
        // written as null comes back as null, not as an empty list.
        comment = in.createTypedArrayList(CommentBean.CREATOR);
    }

    /**
     * Parcel looks this field up by the exact name CREATOR when reading through readParcelable, so
     * it must stay public, static and named this way.
     */
    public static final Creator<SuggestDetailBean> CREATOR = new Creator<SuggestDetailBean>() {
        @Override
        public SuggestDetailBean createFromParcel(Parcel in) {
            return new SuggestDetailBean(in);
        }

        @Override
        public SuggestDetailBean[] newArray(int size) {
            // Only allocates an array of the given size with null slots; filling it is left to the
            // caller.
            return new SuggestDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(time);
        dest.writeString(avatar_image);
        dest.writeInt(is_handle_person);
        dest.writeByte((byte) (is_valid ? 1 : 0));
        // writeParcelable records the child's class name before its fields, so a null client_info
        // or content is written as a null marker and read back as null.
        dest.writeParcelable(client_info, flags);
        dest.writeParcelable(content, flags);
        // Written last so that it matches the final createTypedArrayList read; each CommentBean is
        // flattened through its own writeToParcel.
        dest.writeTypedList(comment);
    }

    public static class ClientInfoBean implements Parcelable, Serializable {

        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public ClientInfoBean() {
        }

        /**
         * Reads name before mobile to match writeToParcel; because both are strings, swapping one
         * side would silently swap the values.
         */
        protected ClientInfoBean(Parcel in) {
            name = in.readString();
            mobile = in.readString();
        }

        public static final Creator<ClientInfoBean> CREATOR = new Creator<ClientInfoBean>() {
            @Override
            public ClientInfoBean createFromParcel(Parcel in) {
                return new ClientInfoBean(in);
            }

            @Override
            public ClientInfoBean[] newArray(int size) {
                return new ClientInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(mobile);
        }
    }

    /**
     * Has the same shape as the ContentBean classes in RepairListBean and SeeRepairBean but is a
     * distinct type, and only this one implements Parcelable.
     */
    public static class ContentBean implements Parcelable, Serializable {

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

        public ContentBean() {
        }

        /**
         * Images are rebuilt through ImagesBean.CREATOR and voice through readParcelable with
         * VoiceBean's class loader; each comes back null if it was null when written.
         */
        protected ContentBean(Parcel in) {
            text = in.readString();
            images = in.createTypedArrayList(ImagesBean.CREATOR);
            voice = in.readParcelable(VoiceBean.class.getClassLoader());
        }

        public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel in) {
                return new ContentBean(in);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            // writeTypedList writes a count followed by each ImagesBean, and a null list is
            // written as a count of -1.
            dest.writeTypedList(images);
            dest.writeParcelable(voice, flags);
        }

        /**
         * The two strings, image and thumb_image, are written and read in that order, and either
         * may be null independently.
         */
        public static class ImagesBean implements Parcelable, Serializable {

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

            public ImagesBean() {
            }

            protected ImagesBean(Parcel in) {
                image = in.readString();
                thumb_image = in.readString();
            }

            public static final Creator<ImagesBean> CREATOR = new Creator<ImagesBean>() {
                @Override
                public ImagesBean createFromParcel(Parcel in) {
                    return new ImagesBean(in);
                }

                @Override
                public ImagesBean[] newArray(int size) {
                    return new ImagesBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(image);
                dest.writeString(thumb_image);
            }
        }

        public static class VoiceBean implements Parcelable, Serializable {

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

            public VoiceBean() {
            }

            /**
             * Reads length, url, then the play byte, matching writeToParcel, so the play flag
             * survives a parcel round trip together with the other values.
             */
            protected VoiceBean(Parcel in) {
                length = in.readInt();
                url = in.readString();
                play = in.readByte() != 0;
            }

            public static final Creator<VoiceBean> CREATOR = new Creator<VoiceBean>() {
                @Override
                public VoiceBean createFromParcel(Parcel in) {
                    return new VoiceBean(in);
                }

                @Override
                public VoiceBean[] newArray(int size) {
                    return new VoiceBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(length);
                dest.writeString(url);
                // Stored as 1 or 0 in a single byte, and the reader treats any non-zero byte as
                // true.
                dest.writeByte((byte) (play ? 1 : 0));
            }
        }
    }

    /**
     * Carries name, avatar_image, content, score, time and a list of plain-string tags, and its
     * parcel form keeps that exact field order.
     */
    public static class CommentBean implements Parcelable, Serializable {

        private String name;
        private String avatar_image;
        private String content;
        private int score;
        private String time;
        private List<String> tags;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public CommentBean() {
        }

        protected CommentBean(Parcel in) {
            name = in.readString();
            avatar_image = in.readString();
            content = in.readString();
            // Read as an int between content and time; no range is enforced on either side of the
            // parcel.
            score = in.readInt();
            time = in.readString();
            // Pairs with writeStringList, so a null tags list round-trips as null and an empty one
            // as empty.
            tags = in.createStringArrayList();
        }

        public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
            @Override
            public CommentBean createFromParcel(Parcel in) {
                return new CommentBean(in);
            }

            @Override
            public CommentBean[] newArray(int size) {
                return new CommentBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(avatar_image);
            dest.writeString(content);
            dest.writeInt(score);
            dest.writeString(time);
            // Written last so that the reader's final createStringArrayList call consumes it.
            dest.writeStringList(tags);
        }
    }
}
