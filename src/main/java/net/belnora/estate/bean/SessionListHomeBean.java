/*
 * Carries one WorkNoticeBean and a list of SessionListBean entries. Each entry holds
 * session_user_id, session_user_name, an avatar, a content string, add_time and unread_count. The
 * notice holds is_show, its own unread_count, content and add_time. No method computes anything: a
 * total across all unread counts is not kept here and would have to be summed by callers.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

/**
 * Message tab home (companySessionList): the chat sessions of the signed-in user and the work
 * notice entry. Times are seconds since the epoch, as strings, like WorkNoticeIndexBean's.
 */
public class SessionListHomeBean extends BaseBean {

    private WorkNoticeBean work_notice;
    /**
     * Null until setItems is called; to a reader, null and an empty list are distinct states.
     */
    private List<SessionListBean> items;

    public WorkNoticeBean getWork_notice() {
        return work_notice;
    }

    public void setWork_notice(WorkNoticeBean work_notice) {
        this.work_notice = work_notice;
    }

    public List<SessionListBean> getItems() {
        return items;
    }

    public void setItems(List<SessionListBean> items) {
        this.items = items;
    }

    public static class SessionListBean implements Serializable {

        /**
         * No equals or hashCode is defined, so two entries with the same session_user_id are still
         * different objects to collections.
         */
        private int session_user_id;
        private String session_user_name;
        private String avatar_image;
        private String content;
        private String add_time;
        /**
         * A plain int with no lower bound enforced.
         */
        private int unread_count;

        public int getSession_user_id() {
            return session_user_id;
        }

        public void setSession_user_id(int session_user_id) {
            this.session_user_id = session_user_id;
        }

        public String getSession_user_name() {
            return session_user_name;
        }

        public void setSession_user_name(String session_user_name) {
            this.session_user_name = session_user_name;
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

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public int getUnread_count() {
            return unread_count;
        }

        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }
    }

    /**
     * The is_show field is an int rather than a boolean, so callers compare it against a number;
     * the class itself attaches no meaning to any value.
     */
    public static class WorkNoticeBean implements Serializable {

        private int is_show;
        private int unread_count;
        private String content;
        private String add_time;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getUnread_count() {
            return unread_count;
        }

        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
