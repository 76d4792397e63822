/*
 * Holds one selectable popup entry: a string id, a name and a check flag. The single constructor
 * sets all three, so there is no no-argument constructor; setIscheck changes the flag afterwards.
 */
package net.belnora.estate.bean;

import java.io.Serializable;

public class PopWindowBean implements Serializable {

    private String id;
    private String name;
    private boolean ischeck;

    public PopWindowBean(String id, String name, boolean ischeck) {
        this.id = id;
        this.name = name;
        this.ischeck = ischeck;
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

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
