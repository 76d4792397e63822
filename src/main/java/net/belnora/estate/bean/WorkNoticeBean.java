/*
 * Holds one page of work notices: a page descriptor and a list of notices. Each notice carries ids
 * and codes as ints, texts as strings, and its own list of name and value rows. Nothing here
 * interprets the int codes; that is left to the code that reads them.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class WorkNoticeBean extends BaseBean {

    private PageBean page;
    private List<NoticeBean> items;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<NoticeBean> getItems() {
        return items;
    }

    public void setItems(List<NoticeBean> items) {
        this.items = items;
    }

    /**
     * Serializable, as is RowsBean, so a notice can be handed on whole. The int fields are 0 when
     * never set, so a code of 0 cannot be told apart from an absent one.
     */
    public static class NoticeBean implements Serializable {

        private int id;
        private int type;
        private int status;
        private String name;
        private String title;
        private String time;
        /**
         * Kept as an int code rather than a boolean, so checks must compare it against a number.
         */
        private int is_repair;
        private List<RowsBean> rows;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getIs_repair() {
            return is_repair;
        }

        public void setIs_repair(int is_repair) {
            this.is_repair = is_repair;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * A label and its value, both strings. The position in rows is the only order the pairs
         * have, so the list order decides the display order.
         */
        public static class RowsBean implements Serializable {

            private String name;
            private String val;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getVal() {
                return val;
            }

            public void setVal(String val) {
                this.val = val;
            }
        }
    }
}
