// Stand-in for MPAndroidChart 2.x (not served here): callback for taps on chart values.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Told when a chart value is selected, by a tap or by Chart.highlightValue, or when none is. */
public interface OnChartValueSelectedListener {

    /**
     * @param e the selected entry, never null when called by the stand-in charts
     * @param dataSetIndex index of the entry's data set
     * @param h the selection (x index and data set index)
     */
    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    /** A tap hit no value, or the selection was cleared through highlightValue. */
    void onNothingSelected();
}
