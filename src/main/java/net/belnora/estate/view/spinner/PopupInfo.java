package net.belnora.estate.view.spinner;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

/**
 * Entries of a drop-down filter (gardens, projects, statuses, categories). The server sends the
 * gardens with their unread item ids; the screens build status and category entries locally.
 */
public class PopupInfo extends BaseBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Parcelable, Serializable {
        private int id;
        private String name;
        /**
         * Which filter column the entry belongs to (0 garden/project, 1 status, 2 category).
         */
        private int status;
        private int unread_count;
        /**
         * Ids of the unread items in this garden.
         */
        private List<Integer> ids;
        /**
         * Ids of the unread items under this status or category entry.
         */
        private List<Integer> statusIDs;
        private int iconId;
        private StatGroupBean stat_group;

        public ItemsBean() {
        }

        protected ItemsBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            status = in.readInt();
            unread_count = in.readInt();
            ids = new ArrayList<>();
            in.readList(ids, Integer.class.getClassLoader());
            statusIDs = new ArrayList<>();
            in.readList(statusIDs, Integer.class.getClassLoader());
            iconId = in.readInt();
            stat_group = (StatGroupBean) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(status);
            dest.writeInt(unread_count);
            dest.writeList(ids);
            dest.writeList(statusIDs);
            dest.writeInt(iconId);
            dest.writeSerializable(stat_group);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel in) {
                return new ItemsBean(in);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };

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

        public int getUnread_count() {
            return unread_count;
        }

        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }

        /**
         * Never null: an absent list reads as empty.
         */
        public List<Integer> getIds() {
            if (ids == null) {
                ids = new ArrayList<>();
            }
            return ids;
        }

        public void setIds(List<Integer> ids) {
            this.ids = ids;
        }

        public List<Integer> getStatusIDs() {
            if (statusIDs == null) {
                statusIDs = new ArrayList<>();
            }
            return statusIDs;
        }

        public void setStatusIDs(List<Integer> statusIDs) {
            this.statusIDs = statusIDs;
        }

        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public StatGroupBean getStat_group() {
            return stat_group;
        }

        public void setStat_group(StatGroupBean stat_group) {
            this.stat_group = stat_group;
        }

        /**
         * Ids of the garden's complaints by handling status.
         */
        public static class StatGroupBean implements Serializable {
            private List<Integer> un_handle;
            private List<Integer> is_handle;
            private List<Integer> wait_check;
            private List<Integer> is_complete;
            private List<Integer> is_comment;

            public List<Integer> getUn_handle() {
                return orEmpty(un_handle);
            }

            public List<Integer> getIs_handle() {
                return orEmpty(is_handle);
            }

            public List<Integer> getWait_check() {
                return orEmpty(wait_check);
            }

            public List<Integer> getIs_complete() {
                return orEmpty(is_complete);
            }

            public List<Integer> getIs_comment() {
                return orEmpty(is_comment);
            }

            private static List<Integer> orEmpty(List<Integer> list) {
                return list == null ? new ArrayList<Integer>() : list;
            }
        }
    }
}
