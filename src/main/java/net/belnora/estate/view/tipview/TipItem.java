package net.belnora.estate.view.tipview;

/**
 * One entry of a TipView, e.g. "复制".
 */
public class TipItem {
    private String title;

    public TipItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
