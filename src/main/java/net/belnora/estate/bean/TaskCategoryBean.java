/*
 * Wraps a list of CompanyTaskBean.CategoryBean entries, so any change to that nested type changes
 * what this list holds.
 */
package net.belnora.estate.bean;

import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class TaskCategoryBean extends BaseBean {

    private List<CompanyTaskBean.CategoryBean> items;

    public List<CompanyTaskBean.CategoryBean> getItems() {
        return items;
    }

    public void setItems(List<CompanyTaskBean.CategoryBean> items) {
        this.items = items;
    }
}
