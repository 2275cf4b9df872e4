// Stand-in for MPAndroidChart 2.x (not served here): x-axis settings (label position, rotation, spacing).
package com.github.mikephil.charting.components;

/**
 * X-axis settings. Labels are the chart data's x values. When labels would overlap, the stand-in
 * bar chart draws only every (skip + 1)th one.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private float mLabelRotationAngle = 0f;
    private int mSpaceBetweenLabels = 4;
    private int mLabelsToSkip = -1;
    private boolean mAvoidFirstLastClipping = false;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        if (position != null) {
            mPosition = position;
        }
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }

    /** Rotation of the labels in degrees. */
    public void setLabelRotationAngle(float degrees) {
        mLabelRotationAngle = degrees;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    /** Minimum gap between labels, in characters, used when labels are skipped automatically. */
    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = Math.max(0, characters);
    }

    /** Draw every (count + 1)th label; a negative count (the default) chooses it automatically. */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = count;
    }

    /** Back to choosing the skip count automatically. */
    public void resetLabelsToSkip() {
        mLabelsToSkip = -1;
    }

    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }
}
