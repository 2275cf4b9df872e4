// Stand-in for MPAndroidChart 2.x (not served here): names one selected value by x index and data set.
package com.github.mikephil.charting.highlight;

/** A selected value: the entry at an x index in one data set. */
public class Highlight {

    private final int mXIndex;
    private final int mDataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
