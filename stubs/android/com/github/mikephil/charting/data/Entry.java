// Stand-in for MPAndroidChart 2.x (not served here): one value at an x index.
package com.github.mikephil.charting.data;

/** One chart value. The x index links it to the x-value label at the same position. */
public class Entry {

    private float mVal;
    private int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
