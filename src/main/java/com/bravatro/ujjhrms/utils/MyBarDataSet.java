/*
 * Bar data set that colors each bar by where its value falls relative to a min-max band widened by
 * ten percent on each side. Colors: index 0 inside the band, 1 in either ten-percent margin, 2
 * beyond the margins.
 */
package com.bravatro.ujjhrms.utils;

import android.util.Log;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class MyBarDataSet extends BarDataSet {
    float minVal=0, maxVal=0,minMinusPercent=0,maxPlusPercent=0;
    public MyBarDataSet(List<BarEntry> yVals,String label, float minVal, float maxVal) {
        super(yVals, label);
        this.minVal = minVal;
        this.maxVal = maxVal;
        Log.d("Aarav","tenPercentVal " + minVal + " : " + tenPercentVal(minVal));
        minMinusPercent = minVal - (tenPercentVal(minVal));
        maxPlusPercent = (tenPercentVal(maxVal))+maxVal;
    }
    private float tenPercentVal(float val) {
        return (val / 100) * 10;
    }

    @Override
    public int getColor(int index) {
        // With minVal 50 and maxVal 100 the margins are 45 and 110, so 47 and 105 use color 1, 40
        // and 120 use color 2, and 50 and 80 use color 0.
        return (getEntryForXIndex(index).getVal() < minVal ? getEntryForXIndex(index).getVal() > minMinusPercent ? mColors.get(1) : mColors.get(2)
                : getEntryForXIndex(index).getVal() < maxPlusPercent ? getEntryForXIndex(index).getVal() > maxVal ? mColors.get(1) : mColors.get(0) : mColors.get(2)
        );
    }
}
