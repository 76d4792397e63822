/*
 * Holds a paged list of records: the outer object carries two int values, a PageBean and a list of
 * ItemsBean. Each ItemsBean holds one record's fields plus its own list of PassImagesBean. The
 * outer is_bind_device and is_handle_person have same-named copies on every item, and the code
 * keeps them as separate fields that are never synchronised. Unset ints read 0 and references read
 * null. GuestManagerToDayListBean reuses ItemsBean as its element type, so changing this nested
 * class changes that list too.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class GuestManagerBean extends BaseBean {

    /**
     * List-level value. Each item carries its own is_bind_device, and setting this one leaves the
     * items untouched.
     */
    private int is_bind_device;
    private int is_handle_person;
    private PageBean page;
    /**
     * Null until setItems runs. The list is stored by reference with no copy, so edits to the
     * caller's list appear here.
     */
    private List<ItemsBean> items;

    public int getIs_bind_device() {
        return is_bind_device;
    }

    public void setIs_bind_device(int is_bind_device) {
        this.is_bind_device = is_bind_device;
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

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Also the element type of GuestManagerToDayListBean.items, so adding, renaming or retyping a
     * field here affects both containers.
     */
    public static class ItemsBean implements Serializable {

        /**
         * Its fields overlap GuestDetailBean.DataBean, but it is a distinct class, so values must
         * be copied field by field to move a record between the two.
         */
        private int id;
        private int status;
        private String access_name;
        private int access_sex;
        /**
         * A String rather than an int, so numeric use needs parsing, which fails on null or
         * non-digit text.
         */
        private String access_person_number;
        private String access_description;
        private String car_number;
        private String client_name;
        private String community_name;
        private String room_name;
        private String mobile_number;
        private String user_phone;
        private String pass_door_name;
        /**
         * pass_time and predict_access_time are kept as text, so ordering them needs parsing by
         * the caller.
         */
        private String pass_time;
        private String pass_user_name;
        private String pass_user_mobile;
        private String predict_access_time;
        /**
         * These per-item values shadow the list-level fields of the same name, so
         * item.getIs_handle_person() and the outer getIs_handle_person() can differ.
         */
        private int is_handle_person;
        private int is_bind_device;
        /**
         * May be null or empty. getPass_images hands back the stored list itself.
         */
        private List<PassImagesBean> pass_images;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAccess_name() {
            return access_name;
        }

        public void setAccess_name(String access_name) {
            this.access_name = access_name;
        }

        public int getAccess_sex() {
            return access_sex;
        }

        public void setAccess_sex(int access_sex) {
            this.access_sex = access_sex;
        }

        public String getAccess_person_number() {
            return access_person_number;
        }

        public void setAccess_person_number(String access_person_number) {
            this.access_person_number = access_person_number;
        }

        public String getAccess_description() {
            return access_description;
        }

        public void setAccess_description(String access_description) {
            this.access_description = access_description;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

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

        public String getMobile_number() {
            return mobile_number;
        }

        public void setMobile_number(String mobile_number) {
            this.mobile_number = mobile_number;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getPass_door_name() {
            return pass_door_name;
        }

        public void setPass_door_name(String pass_door_name) {
            this.pass_door_name = pass_door_name;
        }

        public String getPass_time() {
            return pass_time;
        }

        public void setPass_time(String pass_time) {
            this.pass_time = pass_time;
        }

        public String getPass_user_name() {
            return pass_user_name;
        }

        public void setPass_user_name(String pass_user_name) {
            this.pass_user_name = pass_user_name;
        }

        public String getPass_user_mobile() {
            return pass_user_mobile;
        }

        public void setPass_user_mobile(String pass_user_mobile) {
            this.pass_user_mobile = pass_user_mobile;
        }

        public String getPredict_access_time() {
            return predict_access_time;
        }

        public void setPredict_access_time(String predict_access_time) {
            this.predict_access_time = predict_access_time;
        }

        public int getIs_handle_person() {
            return is_handle_person;
        }

        public void setIs_handle_person(int is_handle_person) {
            this.is_handle_person = is_handle_person;
        }

        public int getIs_bind_device() {
            return is_bind_device;
        }

        public void setIs_bind_device(int is_bind_device) {
            this.is_bind_device = is_bind_device;
        }

        public List<PassImagesBean> getPass_images() {
            return pass_images;
        }

        public void setPass_images(List<PassImagesBean> pass_images) {
            this.pass_images = pass_images;
        }

        /**
         * Nested one level deeper than the outer class and separate from GuestDetailBean's
         * PassImagesBean, even though both have url and thumb_image.
         */
        public static class PassImagesBean implements Serializable {

            private String url;
            private String thumb_image;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getThumb_image() {
                return thumb_image;
            }

            public void setThumb_image(String thumb_image) {
                this.thumb_image = thumb_image;
            }
        }
    }
}
