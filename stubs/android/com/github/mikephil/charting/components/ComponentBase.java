// Stand-in for MPAndroidChart 2.x (not served here): settings shared by legend and axes.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/** On/off switch (kept only), offsets and text settings. Sizes and offsets are in dp. */
public abstract class ComponentBase {

    private boolean mEnabled = true;
    private float mXOffset = 5f;
    private float mYOffset = 5f;
    private Typeface mTypeface;
    private float mTextSize = 10f;
    private int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float dp) {
        mYOffset = dp;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTypeface(Typeface tf) {
        mTypeface = tf;
    }

    public float getTextSize() {
        return mTextSize;
    }

    /** In dp, kept between 6 and 24. */
    public void setTextSize(float sizeDp) {
        mTextSize = Math.max(6f, Math.min(24f, sizeDp));
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
