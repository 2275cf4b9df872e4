/*
 * Shows a two-level drill-down: a pie chart of complaint counts per sector and, under it, a bar
 * chart of counts per department for one chosen sector. The data comes from lists already held in
 * HelperStatics. For roles 8 and 9 the pie is hidden and the bars are built at once from the
 * sector picked on the dashboard; for other roles, tapping a pie slice fills the bars. Tapping a
 * bar stores that department's id in HelperStatics and asks MainActivity to open page 3. While the
 * fragment is up, the action bar shows a tinted back arrow that restores the drawer when pressed.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.DepWiseCompModel;
import com.bravatro.ujjhrms.models.SectorWiseCompModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartDrillFragmentBack extends ChartHelperFragment {
    /**
     * Set from getActivity() in onActivityCreated, and cast to MainActivity wherever the
     * activity's chart, action bar or navigation helpers are needed.
     */
    private Context context;
    private CardView chart1, chart2;
    private PieChart pieChart1;
    /**
     * selectedCurrent is the sector of the latest pie tap. integrateWithSelectedSector copies it
     * into selectedPrevious before each drill-down, so both stay null until a slice is tapped.
     */
    private SectorWiseCompModel selectedPrevious, selectedCurrent;
    /**
     * Created once by setupChart() in onCreateView and reused for every department drill-down; it
     * is attached to chart2 only when department data is first shown.
     */
    private BarChart mChart;

    public ChartDrillFragmentBack() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_drilldown_chart, container, false);
        chart1 = (CardView) view.findViewById(R.id.chart1);
        chart2 = (CardView) view.findViewById(R.id.chart2);
        pieChart1 = (PieChart) view.findViewById(R.id.pieChart1);
        mChart = setupChart();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.toolbar.setTitle(R.string.chartTitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancel pending Volley requests tagged with this fragment
        AppController.getInstance().cancelPendingRequests(getTag());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        setUpTopActionBar();
        // Roles 8 and 9 see only the department bars for the sector already chosen on the
        // dashboard. Every other role starts from the sector pie, which stays empty when no sector
        // list is loaded.
        if (MainActivity.ROLE_ID_Int == 8 || MainActivity.ROLE_ID_Int == 9) {
            chart1.setVisibility(View.GONE);
            integrateWithSelectedSector(HelperStatics.selSectorFromDashB);
        } else {
            chart1.setVisibility(View.VISIBLE);
            if (HelperStatics.secWiseList != null) {
                fetchToSectorChart(HelperStatics.secWiseList);
            }
        }

    }

    /**
     * Swaps the drawer icon for an up arrow and locks the drawer closed. The arrow's click handler
     * undoes both and pops this fragment off the back stack.
     */
    private void setUpTopActionBar() {
        final ActionBar abar = ((MainActivity) context).getSupportActionBar();
        if (abar != null) {
            abar.setDisplayHomeAsUpEnabled(false);
            MainActivity.toggle.setDrawerIndicatorEnabled(false);
            abar.setDisplayHomeAsUpEnabled(true);
            MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            MainActivity.toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    abar.setDisplayHomeAsUpEnabled(false);
                    MainActivity.toggle.setDrawerIndicatorEnabled(true);
                    ((MainActivity) context).getSupportFragmentManager().popBackStack();
                }
            });

            // The stock back arrow is tinted with the choco color before it becomes the up
            // indicator; if the drawable cannot be loaded, the default indicator stays.
            int tintColor = ContextCompat.getColor(context, R.color.choco);
            Drawable bkImg = ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            if (bkImg != null) {
                bkImg.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                abar.setHomeAsUpIndicator(bkImg);
            }

        }
    }

    /**
     * Copies each sector into parallel arrays indexed like the list, so slice i of the pie stands
     * for sWiseList.get(i); the tap listener below relies on that to look up a sector by x-index.
     */
    private void fetchToSectorChart(List<SectorWiseCompModel> sWiseList) {
        int sz = sWiseList.size();

        String[] cmpl_id_Arr = new String[sz];
        String[] cmpl_status_Arr = new String[sz];
        String[] location_id_Arr = new String[sz];
        String[] sector_id_Arr = new String[sz];
        String[] sector_name_hi_Arr = new String[sz];
        String[] sector_name_en_Arr = new String[sz];
        String[] sec_color_name_Arr = new String[sz];
        int[] sec_color_Arr = new int[sz];
        int[] noofcomplaints_Arr = new int[sz];


        for (int i = 0; i < sz; i++) {
            cmpl_id_Arr[i] = sWiseList.get(i).getCmpl_id();
            cmpl_status_Arr[i] = sWiseList.get(i).getCmpl_status();
            location_id_Arr[i] = sWiseList.get(i).getLocation_id();
            sector_id_Arr[i] = sWiseList.get(i).getSector_id();
            sector_name_hi_Arr[i] = sWiseList.get(i).getSector_name_hi();
            sector_name_en_Arr[i] = sWiseList.get(i).getSector_name_en();

            sector_name_hi_Arr[i] = HelperStatics.checkNullStringForSector(context, sector_name_hi_Arr[i]);
            sector_name_en_Arr[i] = HelperStatics.checkNullStringForSector(context, sector_name_en_Arr[i]);

            sec_color_name_Arr[i] = sWiseList.get(i).getSec_color();

            // Counts must be integer strings: a null or non-numeric count makes Integer.parseInt
            // throw, and no chart is drawn.
            noofcomplaints_Arr[i] = Integer.parseInt(sWiseList.get(i).getNoofcomplaints());
            // A sector without a color string gets a transparent slice, while a non-empty but
            // unrecognised string makes Color.parseColor throw IllegalArgumentException.
            if (!TextUtils.isEmpty(sec_color_name_Arr[i])) {
                sec_color_Arr[i] = Color.parseColor(sec_color_name_Arr[i]);
            } else {
                sec_color_Arr[i] = Color.TRANSPARENT;
            }
        }

        // getString needs the fragment to be attached, so the pie is drawn only while isAdded()
        // holds. HelperStatics.isHindi picks the Hindi or English name array for the labels.
        if (isAdded()) {
            if (HelperStatics.isHindi) {

                ((MainActivity) context).setupChart(pieChart1, false, sector_name_hi_Arr, noofcomplaints_Arr, sec_color_Arr, getString(R.string.pieDataSetSec), getString(R.string.chartSecWise));

            } else {
                ((MainActivity) context).setupChart(pieChart1, false, sector_name_en_Arr, noofcomplaints_Arr, sec_color_Arr, getString(R.string.pieDataSetSec), getString(R.string.chartSecWise));
            }
        }

        // The listener reads HelperStatics.secWiseList rather than sWiseList, so the two must hold
        // the same sectors in the same order; the only caller passes that very list.
        pieChart1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (e != null) {
                    Log.d("Dev", "1. Value: " + HelperStatics.secWiseList.get(e.getXIndex()).getSector_name_hi() + ", xIndex: " + e.getXIndex()
                            + ", " + "DataSet index: " + dataSetIndex);
                    // The tapped sector's id is left in HelperStatics.showComplaintListSector,
                    // where other screens can read it.
                    HelperStatics.showComplaintListSector = HelperStatics.secWiseList.get(e.getXIndex()).getSector_id();
                    Log.d("Dev", "2. HelperStatics.showComplaintListSector ID : " + HelperStatics.secWiseList.get(e.getXIndex()).getSector_id());

                    HelperStatics.depWiseList = new ArrayList<>();

                    selectedCurrent = HelperStatics.secWiseList.get(e.getXIndex());
                    Log.d("Dev", "selectedPrevious : " + String.valueOf(selectedPrevious));
                    // When the tapped sector equals the one drilled into last, the stored previous
                    // object is used; otherwise the newly tapped one is. Either way the bar chart
                    // is rebuilt.
                    if (selectedPrevious != null && selectedPrevious.equals(selectedCurrent)) {
                        Log.d("Dev", "Else Part");
                        integrateWithSelectedSector(selectedPrevious);
                    } else {
                        integrateWithSelectedSector(selectedCurrent);
                    }
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * Returns the string under key, or an empty string when the key is missing, holds JSON null,
     * or getString fails; for example {"msg":null} gives "".
     */
    public String getMessageFromServer(JSONObject response, String key) {
        String s = "";
        try {
            if ((response.has(key) && !response.isNull(key))) {
                s = response.getString(key);
            }
        } catch (JSONException e) {
            Log.e("Checker ", "catch json check");
        }
        return s;
    }

    /**
     * Records the current selection as previous, then points the shared HelperStatics.depWiseList
     * at this sector's department list (the assignment shares the list rather than copying it) and
     * redraws the bars from it.
     */
    private void integrateWithSelectedSector(SectorWiseCompModel selSec) {
        selectedPrevious = selectedCurrent;
        HelperStatics.depWiseList = new ArrayList<>();
        HelperStatics.depWiseList = selSec.getDepartmentComplaintDetails();

        Log.d("Dev", "HelperStatics.depWiseList : " + HelperStatics.depWiseList.size());
        //Second Chart
        fetchToDepartChart(HelperStatics.depWiseList);
    }

    /**
     * Builds one bar per department, with x-index i and a height equal to its complaint count.
     * Each x-axis label is the Hindi or English name, or NA when that name is empty. For counts
     * "5" and "12" the entries are (5, 0) and (12, 1), so bar positions match the
     * HelperStatics.depWiseList indexes.
     */
    private void fetchToDepartChart(List<DepWiseCompModel> dWiseList) {
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        ArrayList<BarEntry> valueSet = new ArrayList<>();
        ArrayList<String> xAxis = new ArrayList<>();
        int sz = dWiseList.size();

        String[] dep_id_Arr = new String[sz];
        String[] dept_name_hi_Arr = new String[sz];
        String[] dept_name_en_Arr = new String[sz];
        String[] color_name = new String[sz];
        int[] dept_color_Arr = new int[sz];
        int[] noofcomplaints_Arr = new int[sz];

        for (int i = 0; i < sz; i++) {
            dep_id_Arr[i] = dWiseList.get(i).getDept_id();
            dept_name_hi_Arr[i] = dWiseList.get(i).getDept_name_hi();
            dept_name_en_Arr[i] = dWiseList.get(i).getDept_name_en();
            color_name[i] = dWiseList.get(i).getDept_color();
            noofcomplaints_Arr[i] = Integer.parseInt(dWiseList.get(i).getNoofcomplaints());
            if (!TextUtils.isEmpty(color_name[i])) {
                dept_color_Arr[i] = Color.parseColor(color_name[i]);
            } else {
                dept_color_Arr[i] = Color.parseColor("#CCCCCC");
            }

            Float valCount = Float.valueOf(dWiseList.get(i).getNoofcomplaints());
            valueSet.add(new BarEntry(valCount, i));
            String dName = "";

            if (HelperStatics.isHindi) {
                dName = dept_name_hi_Arr[i];
            } else {
                dName = dept_name_en_Arr[i];
            }

            if (TextUtils.isEmpty(dName)) {
                xAxis.add("NA");
            } else {
                xAxis.add(dName);
            }

        }

        BarDataSet barDataSet1 = new BarDataSet(valueSet, getString(R.string.pieDataSetDep));
        // 75 percent of each bar slot is left as empty space, which gives narrow bars.
        barDataSet1.setBarSpacePercent(75f);
        // Bar values are printed as whole numbers by truncation, so a count of 12.0 is drawn as
        // "12".
        barDataSet1.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                            ViewPortHandler viewPortHandler) {
                String val = "";
                try {
                    val = String.valueOf((int) value);
                } catch (NumberFormatException e) {
                    val = String.valueOf(value);
                }
                return val;
            }
        });

        BarData data = new BarData(xAxis, barDataSet1);
        mChart.setData(data);
        mChart.invalidate();

        // The same chart view is re-added on every drill-down. A view can have only one parent, so
        // it is detached first; otherwise addView would throw IllegalStateException.
        if (mChart.getParent() != null) {
            ((ViewGroup) mChart.getParent()).removeView(mChart);
        }
        chart2.addView(mChart);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // e.getXIndex() is the department's index in HelperStatics.depWiseList, because
                // bars were created in list order. The id is stored before navigatePage(3)
                // switches screens.
                HelperStatics.showComplaintListOfDepart = HelperStatics.depWiseList.get(e.getXIndex()).getDept_id();
                Log.d("Dev", "HelperStatics.showComplaintListOfDepart ID : " + HelperStatics.showComplaintListOfDepart);

                ((MainActivity) context).navigatePage(3);

            }

            @Override
            public void onNothingSelected() {

            }
        });

    }
}
