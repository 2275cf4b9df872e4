// Stand-in for MPAndroidChart 2.x (not served here): one value at an x index, with optional attached data.
package com.github.mikephil.charting.data;

/** One chart value. The x index links it to the x-value label at the same position. */
public class Entry {

    private float mVal;
    private int mXIndex;
    private Object mData;

    public Entry(float val, int xIndex) {
        this(val, xIndex, null);
    }

    public Entry(float val, int xIndex, Object data) {
        mVal = val;
        mXIndex = xIndex;
        mData = data;
    }

    public float getVal() {
        return mVal;
    }

    public void setVal(float val) {
        mVal = val;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public void setXIndex(int xIndex) {
        mXIndex = xIndex;
    }

    /** The object given at construction or through setData, or null. */
    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    @Override
    public String toString() {
        return "Entry, xIndex: " + mXIndex + " val: " + mVal;
    }
}
