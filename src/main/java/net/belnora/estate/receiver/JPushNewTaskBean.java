/*
 * Plain holder for a pushed new-task notice: an id and an is_repair int, both 0 until set.
 */
package net.belnora.estate.receiver;

public class JPushNewTaskBean {
    private int id;
    private int is_repair;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_repair() {
        return is_repair;
    }

    public void setIs_repair(int is_repair) {
        this.is_repair = is_repair;
    }
}
