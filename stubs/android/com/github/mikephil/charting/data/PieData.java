// Stand-in for MPAndroidChart 2.x (not served here): x-value labels and the single data set of a pie chart.
package com.github.mikephil.charting.data;

import java.util.List;

/** Data of a pie chart: one data set, its entries labelled by the x values at their x indices. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, dataSet);
    }

    /** The pie's data set, or null. */
    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }
}
