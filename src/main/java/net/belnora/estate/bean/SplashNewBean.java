/*
 * Holds the strings content_img and updated_at and the ints jump_switch and wait_time, with no
 * logic; ints read 0 and strings null when unset.
 */
package net.belnora.estate.bean;

import net.belnora.baselibrary.basebean.BaseBean;

public class SplashNewBean extends BaseBean {

    private String content_img;
    private int jump_switch;
    private String updated_at;
    /**
     * No unit or bounds are enforced here, so negative values are accepted as given.
     */
    private int wait_time;

    public String getContent_img() {
        return content_img;
    }

    public void setContent_img(String content_img) {
        this.content_img = content_img;
    }

    public int getJump_switch() {
        return jump_switch;
    }

    public void setJump_switch(int jump_switch) {
        this.jump_switch = jump_switch;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getWait_time() {
        return wait_time;
    }

    public void setWait_time(int wait_time) {
        this.wait_time = wait_time;
    }
}
