/*
 * A label built from a name and an id, with a check flag that starts false.
 */
package net.belnora.estate.bean;

import java.io.Serializable;

public class GuestStatusBean implements Serializable {

    private String id;
    private String name;
    private boolean check;

    /**
     * Takes name first and id second, the reverse of the field order, so new GuestStatusBean("A",
     * "1") gives name "A" and id "1". It is the only constructor, so there is no no-argument form.
     */
    public GuestStatusBean(String name, String id) {
        this.id = id;
        this.name = name;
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
