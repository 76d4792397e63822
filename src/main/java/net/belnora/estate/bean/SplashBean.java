/*
 * Holds a splash screen's settings: a logo image, a content image, an int timeout and a boolean
 * jump switch, all through plain accessors.
 */
package net.belnora.estate.bean;

import net.belnora.baselibrary.basebean.BaseBean;

public class SplashBean extends BaseBean {

    private String logo_img;
    private String content_img;
    /**
     * The unit is not fixed here; 0 is what an unset timeout reads as.
     */
    private int timeout;
    /**
     * The getter is isJump_switch, following the boolean accessor pattern.
     */
    private boolean jump_switch;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isJump_switch() {
        return jump_switch;
    }

    public void setJump_switch(boolean jump_switch) {
        this.jump_switch = jump_switch;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getContent_img() {
        return content_img;
    }

    public void setContent_img(String content_img) {
        this.content_img = content_img;
    }
}
