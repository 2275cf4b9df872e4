// Stand-in for MPAndroidChart 2.x (not served here): legend settings; the chart draws the entries.
package com.github.mikephil.charting.components;

/**
 * Legend settings. The stand-in charts draw the legend as rows below the chart, aligned left, a
 * square before each label; position and form are kept only. Sizes and spaces are in dp.
 */
public class Legend extends ComponentBase {

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    /** Shape drawn before each label. */
    public enum LegendForm {
        SQUARE
    }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private LegendForm mForm = LegendForm.SQUARE;
    private float mFormSize = 8f;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 0f;
    private float mFormToTextSpace = 5f;
    private boolean mWordWrapEnabled = false;

    public Legend() {
        setYOffset(3f);
    }

    public void setPosition(LegendPosition position) {
        if (position != null) {
            mPosition = position;
        }
    }

    public void setForm(LegendForm form) {
        if (form != null) {
            mForm = form;
        }
    }

    public float getFormSize() {
        return mFormSize;
    }

    public void setFormSize(float sizeDp) {
        mFormSize = sizeDp;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    /** Horizontal space between entries. */
    public void setXEntrySpace(float spaceDp) {
        mXEntrySpace = spaceDp;
    }

    public float getYEntrySpace() {
        return mYEntrySpace;
    }

    /** Vertical space between rows. */
    public void setYEntrySpace(float spaceDp) {
        mYEntrySpace = spaceDp;
    }

    public float getFormToTextSpace() {
        return mFormToTextSpace;
    }

    public boolean isWordWrapEnabled() {
        return mWordWrapEnabled;
    }

    /** When on, entries that do not fit the width start a new row; when off, one row is drawn. */
    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }
}
