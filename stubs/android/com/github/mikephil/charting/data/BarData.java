// Stand-in for MPAndroidChart 2.x (not served here): x-value labels and the bar data sets of a bar chart.
package com.github.mikephil.charting.data;

import java.util.List;

/** Data of a bar chart. Several data sets are drawn as groups, one bar per set in each x slot. */
public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals, dataSet);
    }
}
