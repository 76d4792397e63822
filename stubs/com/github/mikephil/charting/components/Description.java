// Stand-in for MPAndroidChart (com.github.mikephil.charting): the chart's description text, drawn at its bottom right.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "";

    public Description() {
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
