// Stand-in for MPAndroidChart 2.x (not served here): shared part of a data set (entries, label, colours, value text).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A labelled list of entries with the colours and value-text settings used to draw them. Entry i
 * is drawn with getColor(i); colours repeat when there are fewer colours than entries.
 */
public abstract class DataSet<T extends Entry> {

    /** Used until colours are set. */
    public static final int DEFAULT_COLOR = 0xFF5B9BD5;

    /** Shows whole numbers without decimals and others with up to two, e.g. "12" and "7.25". */
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return new DecimalFormat("#,##0.##").format(value);
        }
    };

    protected List<T> mYVals;
    protected List<Integer> mColors;
    private String mLabel;
    private ValueFormatter mValueFormatter;
    private float mValueTextSize = 10f;
    private int mValueTextColor = Color.BLACK;
    private Typeface mValueTypeface;
    private boolean mHighlightEnabled = true;

    /** A null list is taken as empty. The list is kept, not copied. */
    public DataSet(List<T> yVals, String label) {
        mYVals = yVals != null ? yVals : new ArrayList<T>();
        mLabel = label;
        mColors = new ArrayList<>();
        mColors.add(DEFAULT_COLOR);
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    /** The entry at position index in the list. */
    public T getEntryForIndex(int index) {
        return mYVals.get(index);
    }

    /**
     * The entry whose x index is xIndex; when there is none, the entry with the nearest x index
     * (the first of equally near ones). Null only when the set is empty.
     */
    public T getEntryForXIndex(int xIndex) {
        T best = null;
        int bestDist = Integer.MAX_VALUE;
        for (T e : mYVals) {
            int d = Math.abs(e.getXIndex() - xIndex);
            if (d < bestDist) {
                best = e;
                bestDist = d;
                if (d == 0) {
                    break;
                }
            }
        }
        return best;
    }

    /** Position of the first entry with exactly this x index, or -1. */
    public int getEntryIndex(int xIndex) {
        for (int i = 0; i < mYVals.size(); i++) {
            if (mYVals.get(i).getXIndex() == xIndex) {
                return i;
            }
        }
        return -1;
    }

    /** Smallest value, 0 for an empty set. */
    public float getYMin() {
        if (mYVals.isEmpty()) {
            return 0f;
        }
        float min = Float.MAX_VALUE;
        for (T e : mYVals) {
            min = Math.min(min, e.getVal());
        }
        return min;
    }

    /** Largest value, 0 for an empty set. */
    public float getYMax() {
        if (mYVals.isEmpty()) {
            return 0f;
        }
        float max = -Float.MAX_VALUE;
        for (T e : mYVals) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }

    public String getLabel() {
        return mLabel;
    }

    /** Replaces the colours with these ARGB colours, in order. */
    public void setColors(int[] colors) {
        mColors = new ArrayList<>();
        if (colors != null) {
            for (int c : colors) {
                mColors.add(c);
            }
        }
    }

    /** Replaces the colours with a copy of this list. */
    public void setColors(List<Integer> colors) {
        mColors = colors != null ? new ArrayList<>(colors) : new ArrayList<Integer>();
    }

    public List<Integer> getColors() {
        return mColors;
    }

    /** Colour index modulo the colour count; DEFAULT_COLOR when no colours are set. */
    public int getColor(int index) {
        if (mColors == null || mColors.isEmpty()) {
            return DEFAULT_COLOR;
        }
        return mColors.get(Math.abs(index) % mColors.size());
    }

    /** Null restores the default formatter. */
    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The formatter set, or the default one; never null. */
    public ValueFormatter getValueFormatter() {
        return mValueFormatter != null ? mValueFormatter : DEFAULT_FORMATTER;
    }

    /** Size of the value text, in dp. */
    public void setValueTextSize(float sizeDp) {
        mValueTextSize = sizeDp;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTypeface(Typeface tf) {
        mValueTypeface = tf;
    }

    public Typeface getValueTypeface() {
        return mValueTypeface;
    }

    /** When off, taps on this set's values are ignored (programmatic highlightValue still works). */
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }
}
