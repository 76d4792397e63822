/*
 * Pairs one int value with a list whose element type is GuestManagerBean.ItemsBean. Rows here are
 * therefore the same class as in GuestManagerBean, and any change to that class shows up in both
 * containers.
 */
package net.belnora.estate.bean;

import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class GuestManagerToDayListBean extends BaseBean {

    private int is_handle_person;
    private List<GuestManagerBean.ItemsBean> items;

    public int getIs_handle_person() {
        return is_handle_person;
    }

    public void setIs_handle_person(int is_handle_person) {
        this.is_handle_person = is_handle_person;
    }

    public List<GuestManagerBean.ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<GuestManagerBean.ItemsBean> items) {
        this.items = items;
    }
}
