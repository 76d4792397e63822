/*
 * Holds a list of ItemsBean, each with one id, a list of Integer ids, a name, an unread count and
 * a selection flag, all stored and returned unchanged.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class JoinCommunityProjectBean extends BaseBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {

        /**
         * id and ids are set separately. Nothing here requires id to appear in ids, or ids to be
         * non-empty.
         */
        private int id;
        /**
         * A boxed Integer list, so a null element throws a NullPointerException when unboxed to
         * int.
         */
        private List<Integer> ids;
        private String name;
        private int unread_count;
        /**
         * Starts false. It is read with is_select() and changed with setIs_select.
         */
        private boolean is_select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<Integer> getIds() {
            return ids;
        }

        public void setIds(List<Integer> ids) {
            this.ids = ids;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getUnread_count() {
            return unread_count;
        }

        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }

        public boolean is_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }
    }
}
