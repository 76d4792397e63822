/*
 * Serializable pair of an int is_show, explicitly initialized to 0, and a long time, so it can
 * travel through Java serialization.
 */
package net.belnora.estate.bean;

import java.io.Serializable;

public class NoticeTipBean implements Serializable {
    private int is_show = 0;
    private long time;

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
