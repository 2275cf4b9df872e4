// Stand-in for MPAndroidChart 2.x (not served here): a horizontal line at a y value.
package com.github.mikephil.charting.components;

/** A line across the chart at a value of the axis it is added to. Widths are in dp. */
public class LimitLine {

    private final float mLimit;
    private float mLineWidth = 2f;
    private int mLineColor = 0xFFED5B5B;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public float getLimit() {
        return mLimit;
    }

    /** In dp. */
    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }
}
