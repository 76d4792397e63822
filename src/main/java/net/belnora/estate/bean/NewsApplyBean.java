/*
 * Holds the data of one news approval request as a tree of plain beans: a menu type, the request's
 * approval info, a list of copied persons and a list of timeline entries. No method computes
 * anything. Each getter returns the field as stored and each setter replaces it, so list and
 * object references are shared with the caller, and changes made through one side are seen by the
 * other. Unset int fields read as 0 and unset object and list fields read as null, so readers must
 * check for null before iterating.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class NewsApplyBean extends BaseBean {

    /**
     * Defaults to 0 until set; this class gives its values no meaning.
     */
    private int menu_type;
    /**
     * Null until set, so calling getApproval_info().getStatus() on a bean that was never filled
     * throws a NullPointerException.
     */
    private ApprovalInfoBean approval_info;
    private List<CcPersonsBean> cc_persons;
    private List<TimeLineBean> time_line;

    public int getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(int menu_type) {
        this.menu_type = menu_type;
    }

    public ApprovalInfoBean getApproval_info() {
        return approval_info;
    }

    public void setApproval_info(ApprovalInfoBean approval_info) {
        this.approval_info = approval_info;
    }

    public List<CcPersonsBean> getCc_persons() {
        return cc_persons;
    }

    public void setCc_persons(List<CcPersonsBean> cc_persons) {
        this.cc_persons = cc_persons;
    }

    public List<TimeLineBean> getTime_line() {
        return time_line;
    }

    public void setTime_line(List<TimeLineBean> time_line) {
        this.time_line = time_line;
    }

    /**
     * Static nested, so an instance holds no reference to an outer NewsApplyBean and can be
     * serialized or passed around on its own. Its nested ClientInfoBean also implements
     * Serializable, which that requires.
     */
    public static class ApprovalInfoBean implements Serializable {

        private String approval_name;
        private int news_id;
        private String number;
        /**
         * status is a raw int and status_info a separate string. Nothing here keeps the two in
         * step, so a caller that changes one must set the other itself.
         */
        private int status;
        private String status_info;
        private String department_name;
        private String content;
        /**
         * May be null; callers reading the name or avatar must check it first.
         */
        private ClientInfoBean client_info;

        public String getApproval_name() {
            return approval_name;
        }

        public void setApproval_name(String approval_name) {
            this.approval_name = approval_name;
        }

        public int getNews_id() {
            return news_id;
        }

        public void setNews_id(int news_id) {
            this.news_id = news_id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatus_info() {
            return status_info;
        }

        public void setStatus_info(String status_info) {
            this.status_info = status_info;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ClientInfoBean getClient_info() {
            return client_info;
        }

        public void setClient_info(ClientInfoBean client_info) {
            this.client_info = client_info;
        }

        public static class ClientInfoBean implements Serializable {

            private String avatar_image;
            private String name;

            public String getAvatar_image() {
                return avatar_image;
            }

            public void setAvatar_image(String avatar_image) {
                this.avatar_image = avatar_image;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Has the same two fields as ClientInfoBean but is a separate type, so a value of one cannot
     * be assigned where the other is expected.
     */
    public static class CcPersonsBean implements Serializable {

        private String avatar_image;
        private String name;

        public String getAvatar_image() {
            return avatar_image;
        }

        public void setAvatar_image(String avatar_image) {
            this.avatar_image = avatar_image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * time is held as a String, so no date parsing or checking happens in this bean. Each entry
     * carries its own avatar, name and status.
     */
    public static class TimeLineBean implements Serializable {

        private String avatar_image;
        private String name;
        private int status;
        private String time;
        private String wait_info;
        private ContentBean content;

        public String getAvatar_image() {
            return avatar_image;
        }

        public void setAvatar_image(String avatar_image) {
            this.avatar_image = avatar_image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getWait_info() {
            return wait_info;
        }

        public void setWait_info(String wait_info) {
            this.wait_info = wait_info;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        /**
         * Java serialization of a timeline entry walks into this object and its images list. The
         * list passed to setImages must therefore be a serializable List implementation, such as
         * ArrayList, for the write to succeed.
         */
        public static class ContentBean implements Serializable {

            private String text;
            private List<ImagesBean> images;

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

            /**
             * Keeps both the full image address and a thumbnail address; either may be null if
             * never set.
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
        }
    }
}
