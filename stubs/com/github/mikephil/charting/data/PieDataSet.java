// Stand-in for MPAndroidChart (com.github.mikephil.charting): the slices of a pie with their colours and drawing options.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.j;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private j.a_2 axisDependency = j.a_2.LEFT;
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    /** setDrawValues. */
    public void b(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /** setDrawIcons. */
    public void e(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    /** setAxisDependency. */
    public void a(j.a_2 dependency) {
        this.axisDependency = dependency;
    }

    /** setSliceSpace, in dp between slices. */
    public void a(float sliceSpace) {
        // Clamped to 0–20 as in MPAndroidChart, but kept in dp; the library stores the value
        // converted to pixels.
        this.sliceSpace = Math.max(0f, Math.min(20f, sliceSpace));
    }

    /** setSelectionShift, in dp a selected slice moves out. */
    public void f(float selectionShift) {
        // Kept in dp, whereas MPAndroidChart converts the shift to pixels.
        this.selectionShift = selectionShift;
    }

    /** setColors, one per slice in order (repeated when there are fewer). */
    public void a(List<Integer> colors) {
        this.colors.clear();
        if (colors != null) {
            this.colors.addAll(colors);
        }
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor(int index) {
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public boolean isDrawIcons() {
        return drawIcons;
    }

    public j.a_2 getAxisDependency() {
        return axisDependency;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public float getValueSum() {
        float sum = 0f;
        for (PieEntry entry : entries) {
            sum += Math.abs(entry.getValue());
        }
        return sum;
    }
}
