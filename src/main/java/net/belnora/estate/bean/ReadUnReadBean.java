/*
 * Holds read-status data grouped by housing: each group carries its name, read and send counts,
 * two UI flags and the list of its clients. Clients implement MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library, which lets a multi-type RecyclerView adapter choose a row
 * layout from getItemType. Getters return stored references, so flags set on items of a returned
 * list are kept in this bean.
 */
package net.belnora.estate.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class ReadUnReadBean extends BaseBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {

        private String housing_name;
        /**
         * read_count and send_count are given values, not worked out from the clients list, and
         * can differ from its size.
         */
        private int read_count;
        private int send_count;
        /**
         * Both flags default to false and change only through their setters. The group and each
         * client keep separate flags, so changing one does not change the other.
         */
        private boolean check;
        private boolean showCheck;
        private List<ClientsBean> clients;

        public String getHousing_name() {
            return housing_name;
        }

        public void setHousing_name(String housing_name) {
            this.housing_name = housing_name;
        }

        public int getRead_count() {
            return read_count;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
        }

        public int getSend_count() {
            return send_count;
        }

        public void setSend_count(int send_count) {
            this.send_count = send_count;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public boolean isShowCheck() {
            return showCheck;
        }

        public void setShowCheck(boolean showCheck) {
            this.showCheck = showCheck;
        }

        public List<ClientsBean> getClients() {
            return clients;
        }

        public void setClients(List<ClientsBean> clients) {
            this.clients = clients;
        }

        public static class ClientsBean implements Serializable, MultiItemEntity {

            /**
             * Rows under a housing head in NoticeDetailUnReadAdapter, drawn with its content layout.
             */
            @Override
            public int getItemType() {
                // The constant 1 gives every client the same item type; giving some clients a
                // different layout would need this value to vary per instance.
                return 1;
            }

            private String avatar_url;
            private String client_name;
            private String room_name;
            private boolean check;
            /**
             * The same two flags as the group, held per client and defaulting to false.
             */
            private boolean showCheck;

            public String getAvatar_url() {
                return avatar_url;
            }

            public void setAvatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
            }

            public String getClient_name() {
                return client_name;
            }

            public void setClient_name(String client_name) {
                this.client_name = client_name;
            }

            public String getRoom_name() {
                return room_name;
            }

            public void setRoom_name(String room_name) {
                this.room_name = room_name;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isShowCheck() {
                return showCheck;
            }

            public void setShowCheck(boolean showCheck) {
                this.showCheck = showCheck;
            }
        }
    }
}
