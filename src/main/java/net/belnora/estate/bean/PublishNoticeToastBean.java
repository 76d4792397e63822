/*
 * Holds one toast message String, read and written through its getter and setter.
 */
package net.belnora.estate.bean;

import net.belnora.baselibrary.basebean.BaseBean;

public class PublishNoticeToastBean extends BaseBean {

    private String toast_message;

    public String getToast_message() {
        return toast_message;
    }

    public void setToast_message(String toast_message) {
        this.toast_message = toast_message;
    }
}
