// Stand-in for MPAndroidChart 2.x (not served here): turns a y-axis label value into text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/** Formats the labels of a y axis. */
public interface YAxisValueFormatter {

    String getFormattedValue(float value, YAxis yAxis);
}
