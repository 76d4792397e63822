/*
 * Holds two lists of IsReadBean, is_read and un_read, and each entry holds only a name and an
 * avatar_img string. Nothing here links, sorts or deduplicates the two lists, so their contents
 * are exactly what was set.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class RepairReadBean extends BaseBean {

    private List<IsReadBean> is_read;
    private List<IsReadBean> un_read;

    public List<IsReadBean> getIs_read() {
        return is_read;
    }

    public void setIs_read(List<IsReadBean> is_read) {
        this.is_read = is_read;
    }

    public List<IsReadBean> getUn_read() {
        return un_read;
    }

    public void setUn_read(List<IsReadBean> un_read) {
        this.un_read = un_read;
    }

    /**
     * Both lists use this one entry type; it is Serializable and holds only Strings.
     */
    public static class IsReadBean implements Serializable {

        private String name;
        private String avatar_img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar_img() {
            return avatar_img;
        }

        public void setAvatar_img(String avatar_img) {
            this.avatar_img = avatar_img;
        }
    }
}
