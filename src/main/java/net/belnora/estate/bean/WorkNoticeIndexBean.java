/*
 * Holds a summary for a notice entry point: a show flag and an unread count as ints, plus a nested
 * object whose only field is an add-time string.
 */
package net.belnora.estate.bean;

import java.io.Serializable;

import net.belnora.baselibrary.basebean.BaseBean;

public class WorkNoticeIndexBean extends BaseBean {

    /**
     * Both ints are 0 when never set, so an unset value and a sent 0 look the same.
     */
    private int is_show;
    private int unread_count;
    private DataBean data;

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String add_time;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
