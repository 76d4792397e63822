/*
 * Holds a show_more int, one GuestMenuAttrBean and a list of MenusBean entries, each with a name,
 * an image URL string and a count. All members just store and return values, so unset ints read 0
 * and references read null.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class HomeWorkBean extends BaseBean {

    private int show_more;
    /**
     * Null until set, so reading getGuest_menu_attr().getIs_open() needs a null check first.
     */
    private GuestMenuAttrBean guest_menu_attr;
    private List<MenusBean> menus;

    public int getShow_more() {
        return show_more;
    }

    public void setShow_more(int show_more) {
        this.show_more = show_more;
    }

    public GuestMenuAttrBean getGuest_menu_attr() {
        return guest_menu_attr;
    }

    public void setGuest_menu_attr(GuestMenuAttrBean guest_menu_attr) {
        this.guest_menu_attr = guest_menu_attr;
    }

    public List<MenusBean> getMenus() {
        return menus;
    }

    public void setMenus(List<MenusBean> menus) {
        this.menus = menus;
    }

    public static class GuestMenuAttrBean implements Serializable {

        /**
         * An int rather than a boolean, and this class gives its values no meaning.
         */
        private int is_open;
        private String url;

        public int getIs_open() {
            return is_open;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class MenusBean implements Serializable {

        private String name;
        private String image_url;
        /**
         * A plain int with no bounds, so negative values are stored as given.
         */
        private int count;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
