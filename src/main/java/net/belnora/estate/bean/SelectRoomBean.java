/*
 * Holds a list of GroupsBean, each with community_name, room_name, a count, a rotate flag and its
 * own list of ItemsBean id and name pairs. Values are stored and returned as set. The count field
 * is not computed from items.size(), so the two can disagree unless the caller keeps them in step.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class SelectRoomBean extends BaseBean {

    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public static class GroupsBean implements Serializable {

        private String community_name;
        private String room_name;
        private int count;
        /**
         * Starts false and is held on the group object itself, so toggling it on a shared
         * GroupsBean instance changes it for every holder of that reference.
         */
        private boolean rotate;
        private List<ItemsBean> items;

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

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isRotate() {
            return rotate;
        }

        public void setRotate(boolean rotate) {
            this.rotate = rotate;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean implements Serializable {

            /**
             * Neither id nor name is checked for uniqueness within a group, and an id that was
             * never set reads as 0.
             */
            private int id;
            private String name;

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
        }
    }
}
