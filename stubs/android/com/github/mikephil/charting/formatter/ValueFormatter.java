// Stand-in for MPAndroidChart 2.x (not served here): turns a drawn data value into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Formats the value text drawn on a bar or slice. */
public interface ValueFormatter {

    /**
     * @param value the value to show (for a pie with percent values on, the percentage)
     * @param entry the entry the value belongs to
     * @param dataSetIndex index of the entry's data set in the chart data
     * @param viewPortHandler the drawing chart's view port
     */
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
