// Stand-in for MPAndroidChart (com.github.mikephil.charting): one pie slice, its value and label; a() is getValue, b() getLabel.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float a() {
        return getY();
    }

    public String b() {
        return label;
    }
}
