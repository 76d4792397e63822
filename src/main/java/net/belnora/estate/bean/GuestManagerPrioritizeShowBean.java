/*
 * Holds a status, two int indicators for handle person and bound device, and a nested
 * StatGroupBean. StatGroupBean has three integer lists for waiting, passed and invalid entries,
 * each behind plain accessors.
 */
package net.belnora.estate.bean;

import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class GuestManagerPrioritizeShowBean extends BaseBean {


    private int status;
    private StatGroupBean stat_group;
    /**
     * Kept as ints, not booleans, so callers compare against numbers; a value that was never set
     * stays 0.
     */
    private int is_handle_person;
    private int is_bind_device;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public StatGroupBean getStat_group() {
        return stat_group;
    }

    public void setStat_group(StatGroupBean stat_group) {
        this.stat_group = stat_group;
    }

    public int getIs_handle_person() {
        return is_handle_person;
    }

    public void setIs_handle_person(int is_handle_person) {
        this.is_handle_person = is_handle_person;
    }

    public int getIs_bind_device() {
        return is_bind_device;
    }

    public void setIs_bind_device(int is_bind_device) {
        this.is_bind_device = is_bind_device;
    }

    /**
     * Static nested so it can be created on its own. Each list is null until set, so callers must
     * check for null before iterating.
     */
    public static class StatGroupBean {
        private List<Integer> is_wait;
        private List<Integer> is_pass;
        private List<Integer> is_invalid;

        public List<Integer> getIs_wait() {
            return is_wait;
        }

        public void setIs_wait(List<Integer> is_wait) {
            this.is_wait = is_wait;
        }

        public List<Integer> getIs_pass() {
            return is_pass;
        }

        public void setIs_pass(List<Integer> is_pass) {
            this.is_pass = is_pass;
        }

        public List<Integer> getIs_invalid() {
            return is_invalid;
        }

        public void setIs_invalid(List<Integer> is_invalid) {
            this.is_invalid = is_invalid;
        }
    }
}
