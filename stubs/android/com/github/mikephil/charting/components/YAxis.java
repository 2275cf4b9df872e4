// Stand-in for MPAndroidChart 2.x (not served here): y-axis settings (range, label count, label formatter).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/**
 * Y-axis settings. Unset minimum and maximum are NaN and follow the data; the range always
 * includes 0.
 */
public class YAxis extends AxisBase {

    private YAxisValueFormatter mValueFormatter;
    private int mLabelCount = 6;
    private float mCustomMin = Float.NaN;
    private float mCustomMax = Float.NaN;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;

    /** Null restores the default label format. */
    public void setValueFormatter(YAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The formatter set, or null for the default format. */
    public YAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /** Number of labels aimed at. */
    public int getLabelCount() {
        return mLabelCount;
    }

    public void setAxisMinValue(float min) {
        mCustomMin = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomMax = max;
    }

    /** The minimum set, or NaN. */
    public float getAxisMinValue() {
        return mCustomMin;
    }

    /** The maximum set, or NaN. */
    public float getAxisMaxValue() {
        return mCustomMax;
    }

    /** Space above the largest value, in percent of the data range. */
    public float getSpaceTop() {
        return mSpacePercentTop;
    }

    /** Space below the smallest value, in percent of the data range (unused while it is 0). */
    public float getSpaceBottom() {
        return mSpacePercentBottom;
    }
}
