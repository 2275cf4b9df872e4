/*
 * Draws four bar charts from MainActivity.waterQualitytList: bacteriological test, pH factor,
 * dissolved oxygen and biochemical oxygen demand, with one bar per reading labelled by its
 * location. The charts are created in onCreateView through ChartHelperFragment.setupChart. They
 * are filled and added to their card containers only in getListFromParent, after the activity
 * exists, and only when the list has entries. Each data set is a MyBarDataSet given a low and a
 * high bound and the same three-colour array. setLimitLines draws those same bounds as a green and
 * a red line on the left axis. The value-selection callbacks have empty bodies.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.WaterQualityModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.utils.MyBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarWaterFragment extends ChartHelperFragment implements OnChartValueSelectedListener {

    private BarChart mChart1;
    private BarChart mChart2;
    private BarChart mChart3;
    private BarChart mChart4;
    private CardView parentView1, parentView2, parentView3, parentView4;
    Context context;

    /**
     * Bacteriological bounds are kept in fields so the data set and its limit lines use the same
     * values.
     */
    float bactLow = 1f;
    float bactHeigh = 500f;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_bar_chart, container, false);

        parentView1 = (CardView) v.findViewById(R.id.parentLayout1);
        parentView2 = (CardView) v.findViewById(R.id.parentLayout2);
        parentView3 = (CardView) v.findViewById(R.id.parentLayout3);
        parentView4 = (CardView) v.findViewById(R.id.parentLayout4);

        mChart1 = setupChart();

        mChart2 = setupChart();

        mChart3 = setupChart();

        mChart4 = setupChart();

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        getListFromParent();
    }

    private void getListFromParent() {
        // With a null or empty list no chart gets data, and the cards are left without a chart.
        if (MainActivity.waterQualitytList != null && MainActivity.waterQualitytList.size() > 0) {

            ArrayList<BarEntry> valueSet1 = new ArrayList<>();
            ArrayList<BarEntry> valueSet2 = new ArrayList<>();
            ArrayList<BarEntry> valueSet3 = new ArrayList<>();
            ArrayList<BarEntry> valueSet4 = new ArrayList<>();
            ArrayList<String> xAxis = new ArrayList<>();
            // Holds each reading's test date at the same index as its bar.
            String detTime[] = new String[MainActivity.waterQualitytList.size()];

            // Green, light orange and red are given to every data set along with its bounds.
            int range_color_Arr[] = {ContextCompat.getColor(context, R.color.green),
                    ContextCompat.getColor(context, R.color.lightOrange),
                    ContextCompat.getColor(context, R.color.red)};

            for (int i = 0; i < MainActivity.waterQualitytList.size(); i++) {

                WaterQualityModel wMod = MainActivity.waterQualitytList.get(i);

                Float valBact = Float.valueOf(wMod.getBacteriological_test());
                // The loop index i is the bar's x position, which ties it to label i in xAxis. For
                // example, the third reading is drawn at x = 2 under the third location name.
                valueSet1.add(new BarEntry(valBact, i));

                Float valPh = Float.valueOf(wMod.getPh_factor());
                valueSet2.add(new BarEntry(valPh, i));

                Float valDiss = Float.valueOf(wMod.getDissolved_oxygen());
                valueSet3.add(new BarEntry(valDiss, i));

                Float valBio = Float.valueOf(wMod.getBiochemical_oxygen_demand());
                valueSet4.add(new BarEntry(valBio, i));
                // Location labels follow the same Hindi or English switch used elsewhere in the
                // app.
                xAxis.add(HelperStatics.isHindi ? wMod.getLocation_hi() : wMod.getLocation_en());
                detTime[i] = wMod.getTest_date();
            }

            // These bounds must match the limit lines set for this chart: bacteriological 1 to 500,
            // pH 6.5 to 8.5, dissolved oxygen 5 to 500, biochemical 0 to 3.
            MyBarDataSet barDataSet1 = new MyBarDataSet(valueSet1, getString(R.string.legend_bacteriological), bactLow, bactHeigh);
            // 60 percent of each bar slot is left as space, which makes the bars narrow.
            barDataSet1.setBarSpacePercent(60f);
            barDataSet1.setColors(range_color_Arr);

            MyBarDataSet barDataSet2 = new MyBarDataSet(valueSet2, getString(R.string.legend_ph_factor), 6.5f, 8.5f);
            barDataSet2.setBarSpacePercent(60f);
            barDataSet2.setColors(range_color_Arr);

            MyBarDataSet barDataSet3 = new MyBarDataSet(valueSet3, getString(R.string.legend_dissolved_oxygen), 5f, 500f);
            barDataSet3.setBarSpacePercent(60f);
            barDataSet3.setColors(range_color_Arr);

            MyBarDataSet barDataSet4 = new MyBarDataSet(valueSet4, getString(R.string.legend_biochemical), 0f, 3f);
            barDataSet4.setBarSpacePercent(60f);
            barDataSet4.setColors(range_color_Arr);

            List<String> dataSets = new ArrayList<>();

            //bar 1
            BarData data1 = new BarData(xAxis, barDataSet1);
            // Highlighting is off, so tapping a bar does not mark it.
            data1.setHighlightEnabled(false);
            mChart1.setData(data1);
            setLimitLines(mChart1, bactLow, bactHeigh);
            mChart1.invalidate();
            // The chart is attached to its card only now, after its data and limit lines are set.
            parentView1.addView(mChart1);

            //bar 2
            BarData data2 = new BarData(xAxis, barDataSet2);
            data2.setHighlightEnabled(false);
            mChart2.setData(data2);
            setLimitLines(mChart2, 6.5f, 8.5f);
            mChart2.invalidate();
            parentView2.addView(mChart2);


            //bar 3
            BarData data3 = new BarData(xAxis, barDataSet3);
            data3.setHighlightEnabled(false);
            mChart3.setData(data3);
            setLimitLines(mChart3, 5f, 500f);
            mChart3.invalidate();
            parentView3.addView(mChart3);

            //bar 4
            BarData data4 = new BarData(xAxis, barDataSet4);
            data4.setHighlightEnabled(false);
            mChart4.setData(data4);
            setLimitLines(mChart4, 0f, 3f);
            mChart4.invalidate();
            parentView4.addView(mChart4);
        }
    }

    /**
     * Adds two limit lines to the left axis of the given chart: minVal in green and maxVal in red.
     * For pH this places a green line at 6.5 and a red line at 8.5.
     */
    private void setLimitLines(BarChart bc, Float minVal, Float maxVal) {
        int minCol = ContextCompat.getColor(getContext(), R.color.green);
        int maxCol = ContextCompat.getColor(getContext(), R.color.red);

        LimitLine minrange = new LimitLine(minVal);
        minrange.setLineColor(minCol);
        bc.getAxisLeft().addLimitLine(minrange);

        LimitLine maxrange = new LimitLine(maxVal);
        maxrange.setLineColor(maxCol);
        bc.getAxisLeft().addLimitLine(maxrange);

        bc.invalidate();
    }

    /**
     * Copies the first four colours of ColorTemplate.JOYFUL_COLORS, one for each value in a
     * four-value stack.
     */
    private int[] getColors() {

        // have as many colors as stack-values per entry
        int stacksize = 4;

        int[] colors = new int[stacksize];

        for (int i = 0; i < stacksize; i++) {
            colors[i] = ColorTemplate.JOYFUL_COLORS[i];
        }
        return colors;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
