package net.belnora.estate.bean;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class DoorKeysBean extends BaseBean {

    private AdBean ad;
    private List<ItemsBean> items;

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class AdBean implements Serializable {

        private String image_url;
        private String url;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class ItemsBean implements Serializable {

        private int id;
        private String lock_name;
        private String gard_name;
        private String dev_sn;
        private String dev_mac;
        private int dev_type;
        private String ekey;
        private String end_time;
        private List<BigInteger> key;
        private Integer rssi;
        private boolean is_check;
        private boolean showCheck;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLock_name() {
            return lock_name;
        }

        public void setLock_name(String lock_name) {
            this.lock_name = lock_name;
        }

        public String getGard_name() {
            return gard_name;
        }

        public void setGard_name(String gard_name) {
            this.gard_name = gard_name;
        }

        public String getDev_sn() {
            return dev_sn;
        }

        public void setDev_sn(String dev_sn) {
            this.dev_sn = dev_sn;
        }

        public String getDev_mac() {
            return dev_mac;
        }

        public void setDev_mac(String dev_mac) {
            this.dev_mac = dev_mac;
        }

        public int getDev_type() {
            return dev_type;
        }

        public void setDev_type(int dev_type) {
            this.dev_type = dev_type;
        }

        public String getEkey() {
            return ekey;
        }

        public void setEkey(String ekey) {
            this.ekey = ekey;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public List<BigInteger> getKey() {
            return key;
        }

        public void setKey(List<BigInteger> key) {
            this.key = key;
        }

        public Integer getRssi() {
            return rssi;
        }

        public void setRssi(Integer rssi) {
            this.rssi = rssi;
        }

        public boolean is_check() {
            return is_check;
        }

        public void setIs_check(boolean is_check) {
            this.is_check = is_check;
        }

        public boolean isShowCheck() {
            return showCheck;
        }

        public void setShowCheck(boolean showCheck) {
            this.showCheck = showCheck;
        }
    }
}
