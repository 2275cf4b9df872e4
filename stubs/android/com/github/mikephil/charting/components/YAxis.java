// Stand-in for MPAndroidChart 2.x (not served here): y-axis settings (range, label count, label formatter).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/** Y-axis settings. Unset minimum and maximum are NaN and follow the data. */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private final AxisDependency mAxisDependency;
    private YAxisValueFormatter mValueFormatter;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private boolean mStartAtZero = true;
    private boolean mInverted = false;
    private float mCustomMin = Float.NaN;
    private float mCustomMax = Float.NaN;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /** Null restores the default label format. */
    public void setValueFormatter(YAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The formatter set, or null for the default format. */
    public YAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /** Number of labels, kept between 2 and 25; with force, exactly that many evenly spaced. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    /** When on (the default), the range always includes 0. */
    public void setStartAtZero(boolean enabled) {
        mStartAtZero = enabled;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }

    public void setInverted(boolean enabled) {
        mInverted = enabled;
    }

    public boolean isInverted() {
        return mInverted;
    }

    public void setAxisMinValue(float min) {
        mCustomMin = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomMax = max;
    }

    public void resetAxisMinValue() {
        mCustomMin = Float.NaN;
    }

    public void resetAxisMaxValue() {
        mCustomMax = Float.NaN;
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
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public float getSpaceTop() {
        return mSpacePercentTop;
    }

    /** Space below the smallest value, in percent of the data range (unused while starting at 0). */
    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    public float getSpaceBottom() {
        return mSpacePercentBottom;
    }

    public void setPosition(YAxisLabelPosition position) {
        if (position != null) {
            mPosition = position;
        }
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }
}
