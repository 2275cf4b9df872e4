// Stand-in for MPAndroidChart 2.x (not served here): the value of one (unstacked) bar.
package com.github.mikephil.charting.data;

/** The value of one bar at an x index. */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
