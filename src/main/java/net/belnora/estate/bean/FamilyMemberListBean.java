/*
 * Carries one page of member records: the outer object pairs a PageBean with a list of ItemsBean
 * rows, and each row is a flat set of values with plain getters and setters. Nothing here
 * validates, converts or derives data. Callers read back exactly what was set, and unset fields
 * keep Java defaults: 0 for ints and null for references.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class FamilyMemberListBean extends BaseBean {

    private PageBean page;
    /**
     * Null until setItems is called. The setter keeps the caller's list reference, so later edits
     * to that list are visible through getItems.
     */
    private List<ItemsBean> items;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Implements Serializable itself, so a row can be serialized without the enclosing list
     * object.
     */
    public static class ItemsBean implements Serializable {

        private int id;
        private String name;
        private int type;
        private String relation_type;
        private String community_name;
        private String room_name;
        /**
         * Stored as text exactly as set, with no date parsing, so formatting or comparing times is
         * left to the reader.
         */
        private String add_time;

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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getRelation_type() {
            return relation_type;
        }

        public void setRelation_type(String relation_type) {
            this.relation_type = relation_type;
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
    }
}
