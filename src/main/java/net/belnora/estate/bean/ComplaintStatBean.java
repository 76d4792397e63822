/*
 * Counters for complaint statistics: comment, complete, handle, unhandle, valid, invalid and
 * wait-check counts as ints. good_comment_rate is kept as a String, so no numeric parsing happens
 * in this class.
 */
package net.belnora.estate.bean;

import net.belnora.baselibrary.basebean.BaseBean;

public class ComplaintStatBean extends BaseBean {

    private int comment_number;
    private int complete_number;
    private int handle_number;
    private String good_comment_rate;
    private int unhandle_number;
    private int valid_number;
    private int invalid_number;

    /**
     * These accessors appear before the field they use; Java allows this because field declaration
     * order does not matter to method bodies.
     */
    public int getWait_check_number() {
        return wait_check_number;
    }

    public void setWait_check_number(int wait_check_number) {
        this.wait_check_number = wait_check_number;
    }

    /**
     * Declared after the other fields and its own accessors, yet an ordinary instance field that
     * defaults to 0 like the other counters.
     */
    private int wait_check_number;

    public int getValid_number() {
        return valid_number;
    }

    public void setValid_number(int valid_number) {
        this.valid_number = valid_number;
    }

    public int getInvalid_number() {
        return invalid_number;
    }

    public void setInvalid_number(int invalid_number) {
        this.invalid_number = invalid_number;
    }

    public int getUnhandle_number() {
        return unhandle_number;
    }

    public void setUnhandle_number(int unhandle_number) {
        this.unhandle_number = unhandle_number;
    }

    public int getHandle_number() {
        return handle_number;
    }

    public void setHandle_number(int handle_number) {
        this.handle_number = handle_number;
    }

    public int getComplete_number() {
        return complete_number;
    }

    public void setComplete_number(int complete_number) {
        this.complete_number = complete_number;
    }

    public int getComment_number() {
        return comment_number;
    }

    public void setComment_number(int comment_number) {
        this.comment_number = comment_number;
    }

    /**
     * Returns the rate text unchanged; callers needing a number must parse it and handle null or
     * non-numeric text themselves.
     */
    public String getGood_comment_rate() {
        return good_comment_rate;
    }

    public void setGood_comment_rate(String good_comment_rate) {
        this.good_comment_rate = good_comment_rate;
    }

}
