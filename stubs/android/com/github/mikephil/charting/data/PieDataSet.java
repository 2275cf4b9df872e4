// Stand-in for MPAndroidChart 2.x (not served here): the slices of a pie with their spacing.
package com.github.mikephil.charting.data;

import java.util.List;

/** Slices of a pie, one per entry, sized by the absolute entry value. */
public class PieDataSet extends DataSet<Entry> {

    private float mSliceSpace = 0f;
    private float mSelectionShift = 12f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** Gap between slices, in degrees (0 to 20). */
    public void setSliceSpace(float degrees) {
        mSliceSpace = Math.max(0f, Math.min(20f, degrees));
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    /** How far a selected slice sticks out, in dp. */
    public float getSelectionShift() {
        return mSelectionShift;
    }
}
