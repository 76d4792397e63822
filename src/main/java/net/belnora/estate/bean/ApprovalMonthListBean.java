package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class ApprovalMonthListBean extends BaseBean {

    private List<CurrentMonthDataBean> current_month_data;
    private List<CurrentMonthDataBean> before_data;

    public List<CurrentMonthDataBean> getCurrent_month_data() {
        return current_month_data;
    }

    public void setCurrent_month_data(List<CurrentMonthDataBean> current_month_data) {
        this.current_month_data = current_month_data;
    }

    public List<CurrentMonthDataBean> getBefore_data() {
        return before_data;
    }

    public void setBefore_data(List<CurrentMonthDataBean> before_data) {
        this.before_data = before_data;
    }

    public static class CurrentMonthDataBean implements Serializable {

        private int id;
        private String name;
        private String avatar_image;
        private String time;
        private int is_read;
        private int status;
        private String status_info;
        private List<ApprovalListBean.ItemsBean.ApprovalContentBean> approval_content;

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

        public List<ApprovalListBean.ItemsBean.ApprovalContentBean> getApproval_content() {
            return approval_content;
        }

        public void setApproval_content(List<ApprovalListBean.ItemsBean.ApprovalContentBean> approval_content) {
            this.approval_content = approval_content;
        }
    }
}
