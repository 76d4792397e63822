package net.belnora.estate.bean;

import java.io.Serializable;

public class TaskStatusBean implements Serializable {

    private String id;
    private String name;
    /**
     * Every option starts selected: the filter drawer's default is all statuses and all roles.
     */
    private boolean check = true;

    /**
     * The callers give the shown name first, then the id sent to the server, e.g. ("进行中", "0").
     */
    public TaskStatusBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
