// Stand-in for MPAndroidChart 2.x (not served here): legend settings; the chart draws the entries.
package com.github.mikephil.charting.components;

/**
 * Legend settings. The stand-in charts draw the legend as rows above the chart for the ABOVE_*
 * positions and below it for every other position, aligned right for *_RIGHT and RIGHT_OF_*,
 * centred for *_CENTER, left otherwise. Sizes and spaces are in dp.
 */
public class Legend extends ComponentBase {

    public enum LegendPosition {
        RIGHT_OF_CHART, RIGHT_OF_CHART_CENTER, RIGHT_OF_CHART_INSIDE,
        LEFT_OF_CHART, LEFT_OF_CHART_CENTER, LEFT_OF_CHART_INSIDE,
        BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER,
        ABOVE_CHART_LEFT, ABOVE_CHART_RIGHT, ABOVE_CHART_CENTER,
        PIECHART_CENTER
    }

    /** Shape drawn before each label. */
    public enum LegendForm {
        SQUARE, CIRCLE, LINE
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

    public LegendPosition getPosition() {
        return mPosition;
    }

    public void setPosition(LegendPosition position) {
        if (position != null) {
            mPosition = position;
        }
    }

    public LegendForm getForm() {
        return mForm;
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

    public void setFormToTextSpace(float spaceDp) {
        mFormToTextSpace = spaceDp;
    }

    public boolean isWordWrapEnabled() {
        return mWordWrapEnabled;
    }

    /** When on, entries that do not fit the width start a new row; when off, one row is drawn. */
    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }

    /** True when the legend goes above the chart. */
    public boolean isAbove() {
        return mPosition.name().startsWith("ABOVE");
    }

    /** -1 left, 0 centre, 1 right. */
    public int getAlignment() {
        String n = mPosition.name();
        if (n.endsWith("_RIGHT") || n.startsWith("RIGHT_OF")) {
            return 1;
        }
        return n.contains("CENTER") ? 0 : -1;
    }
}
