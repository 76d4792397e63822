/*
 * Holds one page of a notice list: int flags, paging info, a list of integer stats and the notice
 * items, each with its own read counts. It only stores and returns values. Getters hand back the
 * same list and object references that were set, and unset fields read as 0 or null.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class NoticeBean extends BaseBean {

    private int can_handle;
    private int is_handle_person;
    /**
     * Null until set; calling getPage().getTotal() on an unfilled bean throws.
     */
    private PageBean page;
    /**
     * Elements are boxed Integer values, so a null element throws a NullPointerException when
     * unboxed to int. The class gives no meaning to positions in the list.
     */
    private List<Integer> stat;
    private List<ItemsBean> items;

    public int getCan_handle() {
        return can_handle;
    }

    public void setCan_handle(int can_handle) {
        this.can_handle = can_handle;
    }

    public int getIs_handle_person() {
        return is_handle_person;
    }

    public void setIs_handle_person(int is_handle_person) {
        this.is_handle_person = is_handle_person;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<Integer> getStat() {
        return stat;
    }

    public void setStat(List<Integer> stat) {
        this.stat = stat;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * time and add_time are two separate strings with no conversion between them here. file_count,
     * is_read and approval_status are plain ints that default to 0.
     */
    public static class ItemsBean implements Serializable {

        private int id;
        private String title;
        private String text;
        private String time;
        private String add_time;
        private int file_count;
        private int is_read;
        private int approval_status;
        /**
         * Null until set, so code that shows read figures must check it before calling its
         * getters.
         */
        private ReadDetailBean read_detail;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public int getFile_count() {
            return file_count;
        }

        public void setFile_count(int file_count) {
            this.file_count = file_count;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getApproval_status() {
            return approval_status;
        }

        public void setApproval_status(int approval_status) {
            this.approval_status = approval_status;
        }

        public ReadDetailBean getRead_detail() {
            return read_detail;
        }

        public void setRead_detail(ReadDetailBean read_detail) {
            this.read_detail = read_detail;
        }

        /**
         * The three counts are stored independently. Nothing in this class works out unread_count
         * from count and read_count or checks that they add up, so a caller that updates one must
         * update the others.
         */
        public static class ReadDetailBean implements Serializable {

            private int count;
            private int read_count;
            private int unread_count;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getRead_count() {
                return read_count;
            }

            public void setRead_count(int read_count) {
                this.read_count = read_count;
            }

            public int getUnread_count() {
                return unread_count;
            }

            public void setUnread_count(int unread_count) {
                this.unread_count = unread_count;
            }
        }
    }
}
