// Stand-in for MPAndroidChart 2.x (not served here): the chart's size and the rectangle data is drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Chart size and content rectangle in pixels, updated by the chart whenever it lays itself out. */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mChartWidth;
    private float mChartHeight;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void setContentRect(RectF rect) {
        mContentRect.set(rect);
    }

    /** The live content rectangle; do not change it. */
    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }
}
