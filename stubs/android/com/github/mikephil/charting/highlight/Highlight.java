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

    /** True when h names the same x index and data set. */
    public boolean equalTo(Highlight h) {
        return h != null && h.mXIndex == mXIndex && h.mDataSetIndex == mDataSetIndex;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Highlight && equalTo((Highlight) o);
    }

    @Override
    public int hashCode() {
        return 31 * mXIndex + mDataSetIndex;
    }

    @Override
    public String toString() {
        return "Highlight, xIndex: " + mXIndex + ", dataSetIndex: " + mDataSetIndex;
    }
}
