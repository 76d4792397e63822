/*
 * Wraps a piece of text with an int source_id. The only constructor sets the text, and source_id
 * stays 0 until setSource_id is called.
 */
package net.belnora.estate.bean;

import java.io.Serializable;

public class GuestTextBean implements Serializable {

    private String text;
    private int source_id;

    public GuestTextBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }
}
