package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class ApprovalListBean extends BaseBean {

    private int count;
    private PageBean page;
    private StatGroupBean stat_group;
    private List<ItemsBean> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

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
        private String avatar_image;
        private String time;
        private int is_read;
        private int status;
        private String status_info;
        private List<ApprovalContentBean> approval_content;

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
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

        public String getStatus_info() {
            return status_info;
        }

        public void setStatus_info(String status_info) {
            this.status_info = status_info;
        }

        public List<ApprovalContentBean> getApproval_content() {
            return approval_content;
        }

        public void setApproval_content(List<ApprovalContentBean> approval_content) {
            this.approval_content = approval_content;
        }

        public static class ApprovalContentBean implements Serializable {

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

    public static class StatGroupBean implements Serializable {

        private List<Integer> wait_approval_ids;
        private List<Integer> is_have_approval_ids;

        public List<Integer> getWait_approval_ids() {
            return wait_approval_ids;
        }

        public void setWait_approval_ids(List<Integer> wait_approval_ids) {
            this.wait_approval_ids = wait_approval_ids;
        }

        public List<Integer> getIs_have_approval_ids() {
            return is_have_approval_ids;
        }

        public void setIs_have_approval_ids(List<Integer> is_have_approval_ids) {
            this.is_have_approval_ids = is_have_approval_ids;
        }
    }
}
