/*
 * Holds a single base_image string behind a getter and setter, extending BaseBean.
 */
package net.belnora.estate.bean;

import net.belnora.baselibrary.basebean.BaseBean;

public class CaptchaBean extends BaseBean {

    private String base_image;

    public String getBase_image() {
        return base_image;
    }

    public void setBase_image(String base_image) {
        this.base_image = base_image;
    }


}
