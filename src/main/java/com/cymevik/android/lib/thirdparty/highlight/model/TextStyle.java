package com.cymevik.android.lib.thirdparty.highlight.model;

/**
 * The text a TextShape draws over its bounds, and its size in pixels.
 */
public class TextStyle {
    private String text;
    private float textSize;

    public TextStyle(String text, float textSize) {
        this.text = text;
        this.textSize = textSize;
    }

    public String getText() {
        return text;
    }

    public float getTextSize() {
        return textSize;
    }
}
