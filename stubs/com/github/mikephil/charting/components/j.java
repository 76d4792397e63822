// Stand-in for MPAndroidChart (com.github.mikephil.charting): minified YAxis; j.a_2 is the axis a data set is plotted against.
package com.github.mikephil.charting.components;

public class j {

    public enum a_2 {
        LEFT
    }
}
