/*
 * Holds the full detail of one notice: its text fields, int flags for comment, handling and
 * read-detail rights, a read-count summary, attached files, comments and a community list typed
 * with PopupInfo.ItemsBean. Most nested types are plain Serializable holders. FilesBean is also
 * Parcelable, so it can travel in Android Intents and Bundles. It writes its ten fields to a
 * Parcel in a fixed order and reads them back in that same order. Getters return stored references
 * as they are, and unset fields read as 0, false or null.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;
import net.belnora.baselibrary.basebean.BaseBean;
import net.belnora.estate.view.spinner.PopupInfo;

public class NoticeDetailBean extends BaseBean {

    private String title;
    private String text;
    private String time;
    private String author_name;
    /**
     * These int flags default to 0 when unset. The class does not interpret them, so any yes/no
     * reading of their values happens in callers.
     */
    private int allow_comment;
    private int can_comment;
    private int can_handle;
    private int can_view_read_detail;
    private int approval_status;
    /**
     * comment_count is stored apart from the comment list, so its value need not equal
     * getComment().size(); nothing here keeps them in step.
     */
    private int comment_count;
    private ReadDetailBean read_detail;
    private List<FilesBean> files;
    private List<CommentBean> comment;
    /**
     * Elements use PopupInfo's item type, so the same objects can be passed without conversion to
     * code that takes that type.
     */
    private List<PopupInfo.ItemsBean> community_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public int getAllow_comment() {
        return allow_comment;
    }

    public void setAllow_comment(int allow_comment) {
        this.allow_comment = allow_comment;
    }

    public int getCan_comment() {
        return can_comment;
    }

    public void setCan_comment(int can_comment) {
        this.can_comment = can_comment;
    }

    public int getCan_handle() {
        return can_handle;
    }

    public void setCan_handle(int can_handle) {
        this.can_handle = can_handle;
    }

    public int getCan_view_read_detail() {
        return can_view_read_detail;
    }

    public void setCan_view_read_detail(int can_view_read_detail) {
        this.can_view_read_detail = can_view_read_detail;
    }

    public int getApproval_status() {
        return approval_status;
    }

    public void setApproval_status(int approval_status) {
        this.approval_status = approval_status;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public ReadDetailBean getRead_detail() {
        return read_detail;
    }

    public void setRead_detail(ReadDetailBean read_detail) {
        this.read_detail = read_detail;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    public List<PopupInfo.ItemsBean> getCommunity_list() {
        return community_list;
    }

    public void setCommunity_list(List<PopupInfo.ItemsBean> community_list) {
        this.community_list = community_list;
    }

    /**
     * Unlike the list bean's read detail, this one holds only read and unread counts with no
     * total; both default to 0.
     */
    public static class ReadDetailBean implements Serializable {

        private int read_count;
        private int unread_count;

        public int getRead_count() {
            return read_count;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
        }

        public int getUnread_count() {
            return unread_count;
        }

        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }
    }

    /**
     * All five fields are strings, time included, so no date parsing happens here.
     */
    public static class CommentBean implements Serializable {

        private String name;
        private String avatar;
        private String room_name;
        private String text;
        private String time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Implements both Parcelable and Serializable. The Parcel path runs through writeToParcel and
     * CREATOR, while Java serialization writes all ten fields, the two boolean flags included.
     */
    public static class FilesBean implements Parcelable, Serializable {

        private String id;
        private String name;
        private String ext;
        private String size;
        private String length;
        private String url;
        private String preview_url;
        private String is_preview;
        /**
         * Both flags default to false and travel through a Parcel as single bytes, alongside the
         * string fields.
         */
        private boolean canDelete;
        private boolean needUpload;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPreview_url() {
            return preview_url;
        }

        public void setPreview_url(String preview_url) {
            this.preview_url = preview_url;
        }

        public String getIs_preview() {
            return is_preview;
        }

        public void setIs_preview(String is_preview) {
            this.is_preview = is_preview;
        }

        public boolean isCanDelete() {
            return canDelete;
        }

        public void setCanDelete(boolean canDelete) {
            this.canDelete = canDelete;
        }

        public boolean isNeedUpload() {
            return needUpload;
        }

        public void setNeedUpload(boolean needUpload) {
            this.needUpload = needUpload;
        }

        /**
         * Leaves every string null and both flags false; fields are then filled through the
         * setters.
         */
        public FilesBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Adding, removing or
         * reordering a field on one side without the other shifts every later read and yields
         * wrong values. Each flag byte becomes true for any non-zero value, so the 1 written for
         * true reads back as true and the 0 as false.
         */
        protected FilesBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            ext = in.readString();
            size = in.readString();
            length = in.readString();
            url = in.readString();
            preview_url = in.readString();
            is_preview = in.readString();
            canDelete = in.readByte() != 0;
            needUpload = in.readByte() != 0;
        }

        /**
         * Android uses this static CREATOR field to rebuild FilesBean objects from a Parcel.
         * createFromParcel hands off to the Parcel constructor, and newArray only allocates an
         * array of nulls of the requested size.
         */
        public static final Creator<FilesBean> CREATOR = new Creator<FilesBean>() {
            @Override
            public FilesBean createFromParcel(Parcel in) {
                return new FilesBean(in);
            }

            @Override
            public FilesBean[] newArray(int size) {
                return new FilesBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null, so unset strings are written and later read back as null.
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(ext);
            dest.writeString(size);
            dest.writeString(length);
            dest.writeString(url);
            dest.writeString(preview_url);
            dest.writeString(is_preview);
            // Booleans are packed as one byte each, 1 for true and 0 for false; the reading side
            // turns them back with != 0.
            dest.writeByte((byte) (canDelete ? 1 : 0));
            dest.writeByte((byte) (needUpload ? 1 : 0));
        }
    }
}
