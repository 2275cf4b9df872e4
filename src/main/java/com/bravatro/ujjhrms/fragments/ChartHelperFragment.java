package com.bravatro.ujjhrms.fragments;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.bravatro.ujjhrms.MainActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;

/**
 * Base of the chart screens: builds the bar charts they fill and add to their cards.
 */
public class ChartHelperFragment extends Fragment {

    /**
     * A bar chart that fills its card: labels at the bottom, no right axis, no description, the
     * app's typeface. Must be called once the fragment has its activity.
     */
    protected BarChart setupChart() {
        BarChart chart = new BarChart(getActivity());
        chart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        chart.setDescription("");
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisRight().setEnabled(false);
        if (MainActivity.tf != null) {
            chart.getXAxis().setTypeface(MainActivity.tf);
            chart.getAxisLeft().setTypeface(MainActivity.tf);
        }
        return chart;
    }
}
