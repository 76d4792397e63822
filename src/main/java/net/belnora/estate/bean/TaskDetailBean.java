/*
 * Describes one task in detail: two top-level int codes, a TaskInfoBean with the task's own
 * fields, people lists and content, and a chat list of ChatListBean entries. Some field types are
 * defined elsewhere: the person lists use PersonsBean, and the categories and attached files reuse
 * nested types of TransferRepairBean, so changing those types changes these fields. ChatListBean
 * is also the item type of TaskDetailChatBean, which ties the two beans together. Every class here
 * only stores and returns references, with no checks.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;
import net.belnora.estate.ui.approval.db.PersonsBean;

public class TaskDetailBean extends BaseBean {

    /**
     * menu_type and complete_type are bare int codes; no constant or enum here limits them, and an
     * unset code reads 0, the same as a real 0.
     */
    private int menu_type;
    private int complete_type;
    private TaskInfoBean task_info;
    /**
     * Null until set; getChat_list returns this same list rather than a copy.
     */
    private List<ChatListBean> chat_list;

    public int getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(int menu_type) {
        this.menu_type = menu_type;
    }

    public int getComplete_type() {
        return complete_type;
    }

    public void setComplete_type(int complete_type) {
        this.complete_type = complete_type;
    }

    public TaskInfoBean getTask_info() {
        return task_info;
    }

    public void setTask_info(TaskInfoBean task_info) {
        this.task_info = task_info;
    }

    public List<ChatListBean> getChat_list() {
        return chat_list;
    }

    public void setChat_list(List<ChatListBean> chat_list) {
        this.chat_list = chat_list;
    }

    /**
     * Groups the task's own fields, which mix types: id, status, task_cate_id and repair_id are
     * ints, while start_time and end_time are Strings that are kept unparsed.
     */
    public static class TaskInfoBean implements Serializable {

        private int id;
        private String name;
        private int status;
        /**
         * status_info is a separate String next to the int status; nothing here keeps the two
         * consistent, so setting one leaves the other unchanged.
         */
        private String status_info;
        /**
         * Role names as Strings; the list may be null or empty, and the getter returns it as
         * stored.
         */
        private List<String> role;
        private int is_ok;
        private String start_time;
        private String end_time;
        /**
         * task_cate_id, task_category_name and the task_category list are each stored
         * independently, and no code ties the id to an entry in the list.
         */
        private int task_cate_id;
        private String task_category_name;
        private List<TransferRepairBean.RepairInfoBean.TaskCategoryBean> task_category;
        private String avatar_image;
        private ClientInfoBean client_info;
        private ContentBean content;
        /**
         * The five PersonsBean lists are set separately, and nothing here checks for duplicates,
         * so one person can appear in more than one list.
         */
        private List<PersonsBean> manager_persons;
        private List<PersonsBean> participants;
        private List<PersonsBean> cc_persons;
        private List<PersonsBean> approval_person;
        private List<PersonsBean> supervisor;
        /**
         * Kept apart from the supervisor list; setSupervisor accepts a list of any length, for
         * example three entries while this value is 2.
         */
        private int max_supervisor_number;
        /**
         * is_ok and is_share are int flags that read 0 when unset.
         */
        private int is_share;
        private int repair_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getStatus_info() {
            return status_info;
        }

        public void setStatus_info(String status_info) {
            this.status_info = status_info;
        }

        public List<String> getRole() {
            return role;
        }

        public void setRole(List<String> role) {
            this.role = role;
        }

        public int getIs_ok() {
            return is_ok;
        }

        public void setIs_ok(int is_ok) {
            this.is_ok = is_ok;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getTask_cate_id() {
            return task_cate_id;
        }

        public void setTask_cate_id(int task_cate_id) {
            this.task_cate_id = task_cate_id;
        }

        public String getTask_category_name() {
            return task_category_name;
        }

        public void setTask_category_name(String task_category_name) {
            this.task_category_name = task_category_name;
        }

        public List<TransferRepairBean.RepairInfoBean.TaskCategoryBean> getTask_category() {
            return task_category;
        }

        public void setTask_category(List<TransferRepairBean.RepairInfoBean.TaskCategoryBean> task_category) {
            this.task_category = task_category;
        }

        public String getAvatar_image() {
            return avatar_image;
        }

        public void setAvatar_image(String avatar_image) {
            this.avatar_image = avatar_image;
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

        public List<PersonsBean> getManager_persons() {
            return manager_persons;
        }

        public void setManager_persons(List<PersonsBean> manager_persons) {
            this.manager_persons = manager_persons;
        }

        public List<PersonsBean> getParticipants() {
            return participants;
        }

        public void setParticipants(List<PersonsBean> participants) {
            this.participants = participants;
        }

        public List<PersonsBean> getCc_persons() {
            return cc_persons;
        }

        public void setCc_persons(List<PersonsBean> cc_persons) {
            this.cc_persons = cc_persons;
        }

        public List<PersonsBean> getApproval_person() {
            return approval_person;
        }

        public void setApproval_person(List<PersonsBean> approval_person) {
            this.approval_person = approval_person;
        }

        public List<PersonsBean> getSupervisor() {
            return supervisor;
        }

        public void setSupervisor(List<PersonsBean> supervisor) {
            this.supervisor = supervisor;
        }

        public int getMax_supervisor_number() {
            return max_supervisor_number;
        }

        public void setMax_supervisor_number(int max_supervisor_number) {
            this.max_supervisor_number = max_supervisor_number;
        }

        public int getIs_share() {
            return is_share;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }

        public int getRepair_id() {
            return repair_id;
        }

        public void setRepair_id(int repair_id) {
            this.repair_id = repair_id;
        }

        /**
         * Four client Strings; the avatar field here is avatar_img while the other beans use
         * avatar_image, so code that copies between them must map the names by hand.
         */
        public static class ClientInfoBean implements Serializable {

            private String name;
            private String avatar_img;
            private String housing_name;
            private String mobile;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar_img() {
                return avatar_img;
            }

            public void setAvatar_img(String avatar_img) {
                this.avatar_img = avatar_img;
            }

            public String getHousing_name() {
                return housing_name;
            }

            public void setHousing_name(String housing_name) {
                this.housing_name = housing_name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }

        /**
         * This ContentBean shares its simple name with ChatListBean.ContentBean, so code outside
         * TaskInfoBean must refer to it as TaskInfoBean.ContentBean.
         */
        public static class ContentBean implements Serializable {

            private String text;
            private List<TransferRepairBean.RepairInfoBean.ContentBean.FilesBean> files;
            /**
             * voice is a list of the same FilesBean type as files, not a single object, so it is
             * read by iterating, just like files.
             */
            private List<TransferRepairBean.RepairInfoBean.ContentBean.FilesBean> voice;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public List<TransferRepairBean.RepairInfoBean.ContentBean.FilesBean> getFiles() {
                return files;
            }

            public void setFiles(List<TransferRepairBean.RepairInfoBean.ContentBean.FilesBean> files) {
                this.files = files;
            }

            public List<TransferRepairBean.RepairInfoBean.ContentBean.FilesBean> getVoice() {
                return voice;
            }

            public void setVoice(List<TransferRepairBean.RepairInfoBean.ContentBean.FilesBean> voice) {
                this.voice = voice;
            }
        }
    }

    /**
     * One chat entry: id and user_id are Strings while relation_data_id is an int, so matching id
     * against TaskInfoBean's int id needs a conversion, for example "15" versus 15.
     */
    public static class ChatListBean implements Serializable {

        private String id;
        /**
         * send_type is an int code stored as given; unset reads 0.
         */
        private int send_type;
        private String title;
        private String time;
        private String avatar_image;
        private String message_to;
        private String user_id;
        private int progress_status;
        private int relation_data_id;
        /**
         * Null when the entry carries no content, so it must be checked before its fields are
         * read.
         */
        private ContentBean content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSend_type() {
            return send_type;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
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

        public String getMessage_to() {
            return message_to;
        }

        public void setMessage_to(String message_to) {
            this.message_to = message_to;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getProgress_status() {
            return progress_status;
        }

        public void setProgress_status(int progress_status) {
            this.progress_status = progress_status;
        }

        public int getRelation_data_id() {
            return relation_data_id;
        }

        public void setRelation_data_id(int relation_data_id) {
            this.relation_data_id = relation_data_id;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        /**
         * One flat shape holds type, text, url, length, read_permission, unread_num and play side
         * by side; nothing here clears or checks the other fields when type changes.
         */
        public static class ContentBean implements Serializable {

            private int type;
            private String text;
            private String url;
            private int length;
            private int read_permission;
            private int unread_num;
            /**
             * Starts false and changes only through setPlay.
             */
            private boolean play;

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

            public int getRead_permission() {
                return read_permission;
            }

            public void setRead_permission(int read_permission) {
                this.read_permission = read_permission;
            }

            public int getUnread_num() {
                return unread_num;
            }

            public void setUnread_num(int unread_num) {
                this.unread_num = unread_num;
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
