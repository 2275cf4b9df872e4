// Stand-in for MPAndroidChart 2.x (not served here): grid, axis line, label and limit-line settings shared by both axes.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** Axis settings shared by x and y axes. Widths are in dp. */
public abstract class AxisBase extends ComponentBase {

    private int mGridColor = 0xFFDDDDDD;
    private float mGridLineWidth = 1f;
    private int mAxisLineColor = 0xFF888888;
    private float mAxisLineWidth = 1f;
    private final List<LimitLine> mLimitLines = new ArrayList<>();

    public int getGridColor() {
        return mGridColor;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    /** Appends a line; adding lines twice draws them twice. */
    public void addLimitLine(LimitLine line) {
        if (line != null) {
            mLimitLines.add(line);
        }
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
