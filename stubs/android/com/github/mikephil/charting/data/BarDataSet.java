// Stand-in for MPAndroidChart 2.x (not served here): a set of bars with their spacing.
package com.github.mikephil.charting.data;

import java.util.List;

/** Bars of one data set. */
public class BarDataSet extends DataSet<BarEntry> {

    private float mBarSpace = 0.15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Share of each bar's slot left empty, in percent (0 to 100); 75 gives thin bars. */
    public void setBarSpacePercent(float percent) {
        mBarSpace = Math.max(0f, Math.min(100f, percent)) / 100f;
    }

    /** The empty share of a bar slot, as a fraction from 0 to 1. */
    public float getBarSpace() {
        return mBarSpace;
    }
}
