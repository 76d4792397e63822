/*
 * Holds a tree of selectable options: a list of ItemsBean, each with a list of PassUsersBean and a
 * list of PassDoorsBean, and every level has its own is_select boolean. The flags are independent
 * fields, so selecting an item does not select its users or doors; any cascading has to be done by
 * the caller. Booleans start false, ints 0 and references null until set.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class GuestManagerCommunityBean extends BaseBean {

    /**
     * The only member of the outer class, and null until setItems is called.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {

        private int id;
        private String name;
        /**
         * Starts false. It is read through is_select() and written through setIs_select, and
         * nothing here reacts when it changes.
         */
        private boolean is_select;
        /**
         * Both child lists are stored by reference and may be null or empty independently of each
         * other.
         */
        private List<PassUsersBean> pass_users;
        private List<PassDoorsBean> pass_doors;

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

        public boolean is_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }

        public List<PassUsersBean> getPass_users() {
            return pass_users;
        }

        public void setPass_users(List<PassUsersBean> pass_users) {
            this.pass_users = pass_users;
        }

        public List<PassDoorsBean> getPass_doors() {
            return pass_doors;
        }

        public void setPass_doors(List<PassDoorsBean> pass_doors) {
            this.pass_doors = pass_doors;
        }

        /**
         * Each user entry has its own is_select flag, separate from the parent item's flag and
         * from the door entries.
         */
        public static class PassUsersBean implements Serializable {

            private int id;
            private String name;
            /**
             * Kept as text exactly as set, with no loading or checking here.
             */
            private String avatar_image;
            private String role_name;
            private boolean is_select;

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

            public String getAvatar_image() {
                return avatar_image;
            }

            public void setAvatar_image(String avatar_image) {
                this.avatar_image = avatar_image;
            }

            public String getRole_name() {
                return role_name;
            }

            public void setRole_name(String role_name) {
                this.role_name = role_name;
            }

            public boolean is_select() {
                return is_select;
            }

            public void setIs_select(boolean is_select) {
                this.is_select = is_select;
            }
        }

        /**
         * The smallest node: an id, a name and a selection flag that starts false.
         */
        public static class PassDoorsBean implements Serializable {

            private int id;
            private String name;
            private boolean is_select;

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

            public boolean is_select() {
                return is_select;
            }

            public void setIs_select(boolean is_select) {
                this.is_select = is_select;
            }
        }
    }
}
