// Stand-in for MPAndroidChart 2.x (not served here): x-axis settings (label position, rotation, spacing).
package com.github.mikephil.charting.components;

/**
 * X-axis settings. Labels are the chart data's x values, drawn level below the bars; position and
 * rotation are kept only. When labels would overlap, the stand-in bar chart draws only every
 * (skip + 1)th one.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private float mLabelRotationAngle = 0f;
    private int mSpaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        if (position != null) {
            mPosition = position;
        }
    }

    /** Rotation of the labels in degrees. */
    public void setLabelRotationAngle(float degrees) {
        mLabelRotationAngle = degrees;
    }

    /** Minimum gap between labels, in characters, used when labels are skipped. */
    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }
}
