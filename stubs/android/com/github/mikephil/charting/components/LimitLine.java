// Stand-in for MPAndroidChart 2.x (not served here): a horizontal line at a y value, with an optional label.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A line across the chart at a value of the axis it is added to. Widths and sizes are in dp. */
public class LimitLine extends ComponentBase {

    /** Where the label sits relative to the line. */
    public enum LimitLabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    private final float mLimit;
    private String mLabel;
    private float mLineWidth = 2f;
    private int mLineColor = 0xFFED5B5B;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;
    private float[] mDash;

    public LimitLine(float limit) {
        this(limit, "");
    }

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
        setTextColor(Color.BLACK);
    }

    public float getLimit() {
        return mLimit;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    /** In dp, kept between 0.2 and 12. */
    public void setLineWidth(float widthDp) {
        mLineWidth = Math.max(0.2f, Math.min(12f, widthDp));
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        if (position != null) {
            mLabelPosition = position;
        }
    }

    public LimitLabelPosition getLabelPosition() {
        return mLabelPosition;
    }

    /** Draws the line dashed: lineLength on, spaceLength off (dp), starting at phase. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDash = new float[] {lineLength, spaceLength, phase};
    }

    public void disableDashedLine() {
        mDash = null;
    }

    public boolean isDashedLineEnabled() {
        return mDash != null;
    }

    /** {line, space, phase} in dp, or null when solid. */
    public float[] getDash() {
        return mDash;
    }
}
