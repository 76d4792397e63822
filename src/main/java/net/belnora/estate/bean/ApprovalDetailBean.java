/*
 * Holds an approval's detail: menu type and title, the approval info with its content rows, the
 * people copied, and a time line. Each nested level is a static Serializable class with plain
 * getters and setters and no logic. List fields stay null and int fields read 0 until set. A
 * content row can carry text, images, files or a group of child rows, and child rows repeat every
 * row field except the grouping.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

/**
 * Extends BaseBean; each nested class implements Serializable itself, so it can be serialized
 * apart from this outer class.
 */
public class ApprovalDetailBean extends BaseBean {

    /**
     * menu_type is an int code with no constants for its values defined here, and it reads 0 when
     * never set.
     */
    private int menu_type;
    private String title;
    private ApprovalInfoBean approval_info;
    /**
     * Uses this class's own CcPersonsBean, which has a role_name, whereas ApplyFinishDetailBean's
     * copy list holds PersonsBean objects.
     */
    private List<CcPersonsBean> cc_persons;
    /**
     * Entries keep whatever order the list was given in; nothing here sorts them.
     */
    private List<TimeLineBean> time_line;

    public int getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(int menu_type) {
        this.menu_type = menu_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
     * The approval's own data: who applied (avatar, name, department), its number and status, and
     * its list of content rows.
     */
    public static class ApprovalInfoBean implements Serializable {

        /**
         * type and relation_data_id are ints, so an absent value reads 0 rather than null and
         * cannot be told apart from a real 0.
         */
        private int type;
        private int relation_data_id;
        private String avatar_image;
        private String user_name;
        private String department_name;
        private String number;
        /**
         * status is a numeric code and status_info is its text; they are set independently, and
         * nothing here keeps them consistent.
         */
        private int status;
        private String status_info;
        /**
         * Each row in this list may itself hold a list of detail groups, giving up to two levels
         * of rows.
         */
        private List<ContentBean> content;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getRelation_data_id() {
            return relation_data_id;
        }

        public void setRelation_data_id(int relation_data_id) {
            this.relation_data_id = relation_data_id;
        }

        public String getAvatar_image() {
            return avatar_image;
        }

        public void setAvatar_image(String avatar_image) {
            this.avatar_image = avatar_image;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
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

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * One content row. Its type int drives no logic inside this class; which of val, images,
         * files or details gets filled is left to whoever sets it, and any of them may be null.
         */
        public static class ContentBean implements Serializable {

            private int type;
            private String name;
            private String val;
            private List<ImagesBean> images;
            private List<FilesBean> files;
            /**
             * details groups further rows under a name. Its ChildrenBean rows have no details
             * field, so the nesting stops at two levels.
             */
            private List<DetailsBean> details;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getVal() {
                return val;
            }

            public void setVal(String val) {
                this.val = val;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            public List<FilesBean> getFiles() {
                return files;
            }

            public void setFiles(List<FilesBean> files) {
                this.files = files;
            }

            public List<DetailsBean> getDetails() {
                return details;
            }

            public void setDetails(List<DetailsBean> details) {
                this.details = details;
            }

            /**
             * An image entry keyed by url plus thumb_image. The time line's ImagesBean uses image
             * instead of url, so the two types are not interchangeable.
             */
            public static class ImagesBean implements Serializable {

                private String url;
                private String thumb_image;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getThumb_image() {
                    return thumb_image;
                }

                public void setThumb_image(String thumb_image) {
                    this.thumb_image = thumb_image;
                }
            }

            /**
             * A file attachment. size is kept as a String, so any arithmetic or formatting needs
             * parsing first.
             */
            public static class FilesBean implements Serializable {

                private String extension;
                private String name;
                private String size;
                private String url;
                private String preview_url;
                /**
                 * is_preview is an int flag. The class does not say which values mean previewable,
                 * and preview_url is set independently of it.
                 */
                private int is_preview;

                public String getExtension() {
                    return extension;
                }

                public void setExtension(String extension) {
                    this.extension = extension;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getSize() {
                    return size;
                }

                public void setSize(String size) {
                    this.size = size;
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

                public int getIs_preview() {
                    return is_preview;
                }

                public void setIs_preview(int is_preview) {
                    this.is_preview = is_preview;
                }
            }

            /**
             * A named group of child rows; its own type int is stored but not interpreted here.
             */
            public static class DetailsBean implements Serializable {

                private int type;
                private String name;
                private List<ChildrenBean> children;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<ChildrenBean> getChildren() {
                    return children;
                }

                public void setChildren(List<ChildrenBean> children) {
                    this.children = children;
                }

                /**
                 * A child row repeats the content row's type, name, val, images and files, but
                 * with its own nested ImagesBean and FilesBean classes of identical shape.
                 */
                public static class ChildrenBean implements Serializable {

                    private int type;
                    private String name;
                    private String val;
                    private List<ImagesBean> images;
                    private List<FilesBean> files;

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getVal() {
                        return val;
                    }

                    public void setVal(String val) {
                        this.val = val;
                    }

                    public List<ImagesBean> getImages() {
                        return images;
                    }

                    public void setImages(List<ImagesBean> images) {
                        this.images = images;
                    }

                    public List<FilesBean> getFiles() {
                        return files;
                    }

                    public void setFiles(List<FilesBean> files) {
                        this.files = files;
                    }

                    /**
                     * Has the same fields as ContentBean.ImagesBean but is a distinct class, so
                     * values cannot be assigned from one to the other without copying.
                     */
                    public static class ImagesBean implements Serializable {

                        private String url;
                        private String thumb_image;

                        public String getUrl() {
                            return url;
                        }

                        public void setUrl(String url) {
                            this.url = url;
                        }

                        public String getThumb_image() {
                            return thumb_image;
                        }

                        public void setThumb_image(String thumb_image) {
                            this.thumb_image = thumb_image;
                        }
                    }

                    /**
                     * Mirrors ContentBean.FilesBean but is a separate type, so any change to one
                     * file shape must be repeated in the other.
                     */
                    public static class FilesBean implements Serializable {

                        private String extension;
                        private String name;
                        private String size;
                        private String url;
                        private String preview_url;
                        private int is_preview;

                        public String getExtension() {
                            return extension;
                        }

                        public void setExtension(String extension) {
                            this.extension = extension;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public String getSize() {
                            return size;
                        }

                        public void setSize(String size) {
                            this.size = size;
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

                        public int getIs_preview() {
                            return is_preview;
                        }

                        public void setIs_preview(int is_preview) {
                            this.is_preview = is_preview;
                        }
                    }
                }
            }
        }
    }

    /**
     * A copied person: avatar, name and role name, with no status or time.
     */
    public static class CcPersonsBean implements Serializable {

        private String avatar_image;
        private String name;
        private String role_name;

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

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }
    }

    /**
     * A time line step with the same fields as ApplyFinishDetailBean.TimeLineBean, but a separate
     * class, so the two cannot be mixed in one list.
     */
    public static class TimeLineBean implements Serializable {

        private String avatar_image;
        private String name;
        /**
         * status is an int step code with no meaning attached here, and an unset value reads 0.
         */
        private int status;
        /**
         * time is a String, stored as given and not parsed.
         */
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
         * A remark attached to a step: free text plus images.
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

            public static class ImagesBean implements Serializable {

                /**
                 * Uses image, not url, unlike the approval content images, so code that reads both
                 * must call the right getter.
                 */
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
