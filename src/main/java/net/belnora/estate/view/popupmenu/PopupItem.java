package net.belnora.estate.view.popupmenu;

/**
 * One row of a popup menu: an icon resource (-1 when the row has none) and its text.
 */
public class PopupItem {
    private int icon;
    private String text;

    public PopupItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public PopupItem(String text) {
        this(-1, text);
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
