package net.belnora.estate.bean;

import net.belnora.baselibrary.basebean.BaseBean;

/**
 * Paging part of a list answer: the page shown and the number of pages.
 */
public class PageBean extends BaseBean {

    private int current_page;
    private int total;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
