/*
 * Groups repair statistics into three parts: counts by status with a good-comment rate, handled
 * and unhandled counts, and a list of per-category entries with an id, name, number and color.
 * Each part is a separate nested class reached through the outer getters. Each part stays null
 * until its setter is called, so readers must check for null before going into one.
 */
package net.belnora.estate.bean;

import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class RepairStatBean extends BaseBean {

    private StatusStatBean status_stat;
    private HandleStatBean handle_stat;
    /**
     * Null until set; an empty list and a null list are not told apart here.
     */
    private List<TaskCategoryStatBean> task_category_stat;

    public StatusStatBean getStatus_stat() {
        return status_stat;
    }

    public void setStatus_stat(StatusStatBean status_stat) {
        this.status_stat = status_stat;
    }

    public HandleStatBean getHandle_stat() {
        return handle_stat;
    }

    public void setHandle_stat(HandleStatBean handle_stat) {
        this.handle_stat = handle_stat;
    }

    public List<TaskCategoryStatBean> getTask_category_stat() {
        return task_category_stat;
    }

    public void setTask_category_stat(List<TaskCategoryStatBean> task_category_stat) {
        this.task_category_stat = task_category_stat;
    }

    public static class StatusStatBean {

        /**
         * These int counts default to 0, so a missing value cannot be told apart from a real zero.
         */
        private int wait_check_number;
        private int handle_number;
        private int complete_number;
        private int comment_number;
        /**
         * Kept as a String, unlike the int counts beside it, so any math on the rate needs parsing
         * first, and the format is not checked here.
         */
        private String good_comment_rate;

        public int getWait_check_number() {
            return wait_check_number;
        }

        public void setWait_check_number(int wait_check_number) {
            this.wait_check_number = wait_check_number;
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

        public String getGood_comment_rate() {
            return good_comment_rate;
        }

        public void setGood_comment_rate(String good_comment_rate) {
            this.good_comment_rate = good_comment_rate;
        }
    }

    public static class HandleStatBean {

        /**
         * Two plain counts; nothing here links them to the numbers in status_stat, so no total is
         * checked.
         */
        private int is_handle_number;
        private int un_handle_number;

        public int getIs_handle_number() {
            return is_handle_number;
        }

        public void setIs_handle_number(int is_handle_number) {
            this.is_handle_number = is_handle_number;
        }

        public int getUn_handle_number() {
            return un_handle_number;
        }

        public void setUn_handle_number(int un_handle_number) {
            this.un_handle_number = un_handle_number;
        }
    }

    /**
     * One category row: id identifies it, name and number give its label and count, and color is a
     * free-form String that this class never validates.
     */
    public static class TaskCategoryStatBean {

        private int id;
        private String name;
        private int number;
        private String color;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
