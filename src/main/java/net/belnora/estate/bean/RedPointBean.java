/*
 * Carries badge counts for the bottom menu tabs and the work menu entries, along with user info, a
 * push tag and alias, and a boolean flag. The bottom menu holds plain int counts. The work menu
 * keeps a List of Integer for each entry and is Serializable. Its toString prints list sizes
 * rather than the contents.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class RedPointBean extends BaseBean {

    private BottomMenuBean bottom_menu;
    private WorkMenuBean work_menu;
    /**
     * Same nested LoginBean type as PasswordLoginBean uses for user_info, so a value from one can
     * be stored in the other directly.
     */
    private LoginBean.UserInfoBean user_info;
    private PushBean push;
    /**
     * Follows the JavaBean boolean pattern, with isGq and setGq as its accessors. It stays false
     * unless setGq is called.
     */
    private boolean isGq;


    public BottomMenuBean getBottom_menu() {
        return bottom_menu;
    }

    public void setBottom_menu(BottomMenuBean bottom_menu) {
        this.bottom_menu = bottom_menu;
    }

    public WorkMenuBean getWork_menu() {
        return work_menu;
    }

    public void setWork_menu(WorkMenuBean work_menu) {
        this.work_menu = work_menu;
    }

    public LoginBean.UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(LoginBean.UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public PushBean getPush() {
        return push;
    }

    public void setPush(PushBean push) {
        this.push = push;
    }

    public boolean isGq() {
        return isGq;
    }

    public void setGq(boolean gq) {
        isGq = gq;
    }



    /**
     * Three independent int counts, each 0 when never set.
     */
    public static class BottomMenuBean {

        private int work_count;
        private int contact_count;
        private int my_info_count;

        public int getWork_count() {
            return work_count;
        }

        public void setWork_count(int work_count) {
            this.work_count = work_count;
        }

        public int getContact_count() {
            return contact_count;
        }

        public void setContact_count(int contact_count) {
            this.contact_count = contact_count;
        }

        public int getMy_info_count() {
            return my_info_count;
        }

        public void setMy_info_count(int my_info_count) {
            this.my_info_count = my_info_count;
        }
    }

    /**
     * Serializable, so it can be written by Java serialization or put into a Bundle as a
     * Serializable. Every list it holds at runtime must itself be serializable, or writing it
     * throws NotSerializableException.
     */
    public static class WorkMenuBean implements Serializable{

        private List<Integer> approval_count;//审批红点
        private List<Integer> complaint_count;//投诉建议
        private List<Integer> repair_count;//报修
        /**
         * Like every list here, this stays null until set, so readers must check for null before
         * calling size or reading elements.
         */
        private List<Integer> bulletin_count;
        private List<Integer> report_count;
        private List<Integer> task_count;
        private List<Integer> join_community_count;//社群
        private List<Integer> business_bulletin_count;
        private List<Integer> business_news_count;

        public List<Integer> getBusiness_bulletin_count() {
            return business_bulletin_count;
        }

        public void setBusiness_bulletin_count(List<Integer> business_bulletin_count) {
            this.business_bulletin_count = business_bulletin_count;
        }

        public List<Integer> getBusiness_news_count() {
            return business_news_count;
        }

        public void setBusiness_news_count(List<Integer> business_news_count) {
            this.business_news_count = business_news_count;
        }

        public List<Integer> getApproval_count() {
            return approval_count;
        }

        public void setApproval_count(List<Integer> approval_count) {
            this.approval_count = approval_count;
        }

        public List<Integer> getComplaint_count() {
            return complaint_count;
        }

        public void setComplaint_count(List<Integer> complaint_count) {
            this.complaint_count = complaint_count;
        }

        public List<Integer> getRepair_count() {
            return repair_count;
        }

        public void setRepair_count(List<Integer> repair_count) {
            this.repair_count = repair_count;
        }

        public List<Integer> getTask_count() {
            return task_count;
        }

        public void setTask_count(List<Integer> task_count) {
            this.task_count = task_count;
        }

        public List<Integer> getReport_count() {
            return report_count;
        }

        public void setReport_count(List<Integer> report_count) {
            this.report_count = report_count;
        }

        public List<Integer> getBulletin_count() {
            return bulletin_count;
        }

        public void setBulletin_count(List<Integer> bulletin_count) {
            this.bulletin_count = bulletin_count;
        }

        /**
         * Reports the size of six lists, printing null for any of them that is null.
         * join_community_count and both business lists are left out.
         * Example: approval_count holding [3, 5] prints approval_count=2.
         */
        @Override
        public String toString() {
            // Callers reading this output see list sizes only, so two lists with equal sizes but
            // different values print the same.
            return "WorkMenuBean{" +
                    "approval_count=" + (approval_count == null ? null : approval_count.size()) +
                    ", complaint_count=" + (complaint_count == null ? null : complaint_count.size()) +
                    ", repair_count=" + (repair_count == null ? null : repair_count.size()) +
                    ", task_count=" + (task_count == null ? null : task_count.size()) +
                    ", report_count=" + (report_count == null ? null : report_count.size()) +
                    ", bulletin_count=" + (bulletin_count == null ? null : bulletin_count.size())+
                    '}';
        }

        public List<Integer> getJoin_community_count() {
            return join_community_count;
        }

        public void setJoin_community_count(List<Integer> join_community_count) {
            this.join_community_count = join_community_count;
        }
    }

    /**
     * Has the same fields as PasswordLoginBean.PushBean but is a separate type, so one cannot be
     * assigned to the other. Converting between them means copying push_tag and push_alias by
     * hand.
     */
    public static class PushBean {

        private String push_tag;
        private String push_alias;

        public String getPush_tag() {
            return push_tag;
        }

        public void setPush_tag(String push_tag) {
            this.push_tag = push_tag;
        }

        public String getPush_alias() {
            return push_alias;
        }

        public void setPush_alias(String push_alias) {
            this.push_alias = push_alias;
        }

    }
}
