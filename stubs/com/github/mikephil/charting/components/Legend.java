// Stand-in for MPAndroidChart (com.github.mikephil.charting): the chart's legend (a colour box and label per slice), drawn under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
