/*
 * Bundles a list position, an item id and a valid value into one Serializable object; the
 * constructor sets all three, and setters can change them afterwards.
 */
package net.belnora.estate.bean;

import java.io.Serializable;

public class SuggestListItemClickBean implements Serializable {

    private int position;
    private int id;
    private int valid;

    /**
     * All three parameters are int, so swapped arguments still compile: (3, 42, 1) stores position
     * 3 and id 42.
     */
    public SuggestListItemClickBean(int position, int id, int valid) {
        this.position = position;
        this.id = id;
        this.valid = valid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }
}
