package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class ApprovalHomeBean extends BaseBean {

    private List<Integer> wait_approval;
    private List<Integer> cc_approval;
    private List<Integer> initiated_approval;
    private List<ApprovalCategoryBean> approval_category;

    public List<Integer> getWait_approval() {
        return wait_approval;
    }

    public void setWait_approval(List<Integer> wait_approval) {
        this.wait_approval = wait_approval;
    }

    public List<Integer> getCc_approval() {
        return cc_approval;
    }

    public void setCc_approval(List<Integer> cc_approval) {
        this.cc_approval = cc_approval;
    }

    public List<Integer> getInitiated_approval() {
        return initiated_approval;
    }

    public void setInitiated_approval(List<Integer> initiated_approval) {
        this.initiated_approval = initiated_approval;
    }

    public List<ApprovalCategoryBean> getApproval_category() {
        return approval_category;
    }

    public void setApproval_category(List<ApprovalCategoryBean> approval_category) {
        this.approval_category = approval_category;
    }

    public static class ApprovalCategoryBean implements Serializable {

        private String name;
        private boolean is_more;
        private List<ItemsBean> items;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean is_more() {
            return is_more;
        }

        public void setIs_more(boolean is_more) {
            this.is_more = is_more;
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
            private String icon;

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

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
