/*
 * Holds one page of records: a PageBean, a StatGroupBean of three Integer lists, and a list of
 * ItemsBean rows with contact, location, reason and status fields. The three lists in
 * StatGroupBean are set apart from items, and nothing here checks that their contents match the
 * rows. Every member stores and returns its value unchanged, so unset ints read 0 and references
 * read null.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class JoinComBean extends BaseBean {

    private PageBean page;
    /**
     * Null until setStat_group runs, so callers reading its lists must check both the group and
     * each list.
     */
    private StatGroupBean stat_group;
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

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {

        private int id;
        private String name;
        private String mobile;
        private String community_name;
        private String room_name;
        private String add_time;
        /**
         * Three reason Strings sit side by side, and any or all of them may be null. This class
         * does not choose which one applies based on status.
         */
        private String application_reason;
        private String pass_reason;
        private String refuse_reason;
        /**
         * is_read and status are raw ints with no range check or named constants here.
         */
        private int is_read;
        private int status;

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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public void setCommunity_name(String community_name) {
            this.community_name = community_name;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getApplication_reason() {
            return application_reason;
        }

        public void setApplication_reason(String application_reason) {
            this.application_reason = application_reason;
        }

        public String getPass_reason() {
            return pass_reason;
        }

        public void setPass_reason(String pass_reason) {
            this.pass_reason = pass_reason;
        }

        public String getRefuse_reason() {
            return refuse_reason;
        }

        public void setRefuse_reason(String refuse_reason) {
            this.refuse_reason = refuse_reason;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Each list holds boxed Integer, so an element can be null, and unboxing it to int throws a
     * NullPointerException. The lists are stored by reference.
     */
    public static class StatGroupBean implements Serializable {

        /**
         * The three lists are independent, and no code here removes a value from one list when it
         * appears in another.
         */
        private List<Integer> un_handle;
        private List<Integer> is_pass;
        private List<Integer> is_refuse;

        public List<Integer> getUn_handle() {
            return un_handle;
        }

        public void setUn_handle(List<Integer> un_handle) {
            this.un_handle = un_handle;
        }

        public List<Integer> getIs_pass() {
            return is_pass;
        }

        public void setIs_pass(List<Integer> is_pass) {
            this.is_pass = is_pass;
        }

        public List<Integer> getIs_refuse() {
            return is_refuse;
        }

        public void setIs_refuse(List<Integer> is_refuse) {
            this.is_refuse = is_refuse;
        }
    }
}
