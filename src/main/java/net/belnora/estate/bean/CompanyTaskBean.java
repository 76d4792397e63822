package net.belnora.estate.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class CompanyTaskBean extends BaseBean {

    private List<CategoryBean> category;
    private List<ConductListBean> conduct_list;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public List<ConductListBean> getConduct_list() {
        return conduct_list;
    }

    public void setConduct_list(List<ConductListBean> conduct_list) {
        this.conduct_list = conduct_list;
    }

    public static class CategoryBean implements Serializable {

        private int id;
        private String name;
        private boolean check;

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

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    public static class ConductListBean implements Serializable, MultiItemEntity {

        private int id;
        private String name;
        private String avatar_image;
        private String category_name;
        private List<String> roles_name;
        private int is_read;
        private int is_repair;
        private int status;
        private String status_info;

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

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public List<String> getRoles_name() {
            return roles_name;
        }

        public void setRoles_name(List<String> roles_name) {
            this.roles_name = roles_name;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getIs_repair() {
            return is_repair;
        }

        public void setIs_repair(int is_repair) {
            this.is_repair = is_repair;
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

        /**
         * Content row of the working-task list: TaskExpandableItemAdapter.TYPE_CONTENT (group
         * headers are 0).
         */
        @Override
        public int getItemType() {
            return 1;
        }
    }
}
