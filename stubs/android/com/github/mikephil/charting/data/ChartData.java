// Stand-in for MPAndroidChart 2.x (not served here): x-value labels plus data sets, shared by bar and pie data.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * The x-value labels of a chart and its data sets. Entry x indices point into the labels. The
 * value-text setters apply to every data set present at the time of the call.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    protected List<String> mXVals;
    protected List<T> mDataSets;

    /** Null lists are taken as empty. The lists are kept, not copied. */
    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals != null ? xVals : new ArrayList<String>();
        mDataSets = dataSets != null ? dataSets : new ArrayList<T>();
    }

    /** One data set; a null set gives no data sets. */
    public ChartData(List<String> xVals, T dataSet) {
        this(xVals, new ArrayList<T>());
        if (dataSet != null) {
            mDataSets.add(dataSet);
        }
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /** The data set at index, or null when out of range. */
    public T getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    /** Number of entries over all data sets. */
    public int getYValCount() {
        int n = 0;
        for (T set : mDataSets) {
            n += set.getEntryCount();
        }
        return n;
    }

    /** Smallest value over all non-empty data sets, 0 when there is none. */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
            }
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    /** Largest value over all non-empty data sets, 0 when there is none. */
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0) {
                max = Math.max(max, set.getYMax());
            }
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    /** Largest entry x index over all data sets, -1 when there are no entries. */
    public int getMaxXIndex() {
        int max = -1;
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getXIndex());
            }
        }
        return max;
    }

    /**
     * The entry the highlight names: the first entry of its data set whose x index equals the
     * highlight's exactly. Null when there is no such data set or entry.
     */
    public Entry getEntryForHighlight(Highlight h) {
        if (h == null) {
            return null;
        }
        T set = getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        int i = set.getEntryIndex(h.getXIndex());
        return i < 0 ? null : set.getEntryForIndex(i);
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : mDataSets) {
            set.setValueFormatter(formatter);
        }
    }

    public void setValueTypeface(Typeface tf) {
        for (T set : mDataSets) {
            set.setValueTypeface(tf);
        }
    }

    /** Turns tap selection on or off for every data set. */
    public void setHighlightEnabled(boolean enabled) {
        for (T set : mDataSets) {
            set.setHighlightEnabled(enabled);
        }
    }
}
