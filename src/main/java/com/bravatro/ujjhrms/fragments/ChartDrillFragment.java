/*
 * Shows complaint counts as a two-level drill-down: a pie chart of sectors and a bar chart of the
 * departments in one sector. onActivityCreated picks the entry point by role. Roles 8 and 9 skip
 * the pie and draw the departments of HelperStatics.selSectorFromDashB, while other roles draw the
 * pie from HelperStatics.secWiseList. Tapping a slice sends that sector through
 * integrateWithSelectedSector into fetchToDepartChart, and tapping a bar stores the department and
 * sector ids in HelperStatics before asking MainActivity for page 3. State passes through static
 * fields of HelperStatics and MainActivity rather than arguments.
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
import android.widget.TextView;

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

public class ChartDrillFragment extends ChartHelperFragment {
    /**
     * Created once in onCreateView and moved into the chart2 card each time a sector's departments
     * are drawn.
     */
    private BarChart mChart;
    private TextView starText;
    private Context context;
    private CardView chart1, chart2;
    private PieChart pieChart1;
    /**
     * Set from selectedCurrent at the start of integrateWithSelectedSector, so it holds the slice
     * tapped before the one being drawn, or null on the first draw.
     */
    private SectorWiseCompModel selectedPrevious;
    private SectorWiseCompModel selectedCurrent;
    /**
     * Sector id of the department chart on screen; the bar listener copies it into
     * HelperStatics.showComplaintListSector.
     */
    private String drawnSectorId;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_drilldown_chart, container, false);
        chart1 = (CardView) view.findViewById(R.id.chart1);
        chart2 = (CardView) view.findViewById(R.id.chart2);
        pieChart1 = (PieChart) view.findViewById(R.id.pieChart1);
        starText = (TextView) view.findViewById(R.id.starText);
        // Stays hidden until fetchToSectorChart or fetchToDepartChart draws a chart and shows it.
        starText.setVisibility(View.GONE);

        // Built here because onActivityCreated, which runs later, may draw into it straight away
        // for roles 8 and 9.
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
        // Asks AppController to drop queued requests tagged with this fragment's tag once its
        // views are gone.
        AppController.getInstance().cancelPendingRequests(getTag());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is cast to MainActivity in several places, so this fragment only works inside
        // MainActivity.
        context = getActivity();
        setUpTopActionBar();

        //Roles other than 8 and 9 get the sector chart first
        if (!(MainActivity.ROLE_ID_Int == 8
                || MainActivity.ROLE_ID_Int == 9)){
            chart1.setVisibility(View.VISIBLE);

            //Show the Sector Wise Complaint Data
            if (HelperStatics.secWiseList != null) {
                fetchToSectorChart(HelperStatics.secWiseList);
            }
        }else{
            //Roles 8 and 9 go straight to the department chart of the sector picked on the dashboard
            chart1.setVisibility(View.GONE);

            // selSectorFromDashB must be non-null here, because integrateWithSelectedSector reads
            // from it at once.
            integrateWithSelectedSector(HelperStatics.selSectorFromDashB);
        }
    }

    /**
     * Replaces the drawer toggle with a back arrow and locks the drawer closed; the arrow's click
     * handler reverses both and pops the back stack, so leaving by that arrow restores the drawer.
     */
    private void setUpTopActionBar() {
        ActionBar abar = ((MainActivity) context).getSupportActionBar();
        if (abar != null) {
            abar.setDisplayHomeAsUpEnabled(false);
            MainActivity.toggle.setDrawerIndicatorEnabled(false);
            abar.setDisplayHomeAsUpEnabled(true);
            MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            MainActivity.toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    abar.setDisplayHomeAsUpEnabled(false);
                    MainActivity.toggle.setDrawerIndicatorEnabled(true);
                    ((MainActivity) context).getSupportFragmentManager().popBackStack();
                }
            });
            int tintColor = ContextCompat.getColor(context, R.color.choco);
            Drawable bkImg = ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            if (bkImg != null) {
                // SRC_ATOP keeps the icon's shape and paints it in the choco colour.
                bkImg.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                abar.setHomeAsUpIndicator(bkImg);
            }
        }
    }

    /**
     * Copies each model into parallel arrays with the same index as the list, so pie slice i
     * stands for list item i; the tap listener relies on this when it looks up
     * HelperStatics.secWiseList by x index.
     */
    private void fetchToSectorChart(final List<SectorWiseCompModel> sWiseList) {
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
            sector_name_hi_Arr[i] = HelperStatics.checkNullStringForSector(context,sector_name_hi_Arr[i]);
            sector_name_en_Arr[i] = HelperStatics.checkNullStringForSector(context,sector_name_en_Arr[i]);
            sec_color_name_Arr[i] = sWiseList.get(i).getSec_color();
            // The count string must be an integer, for example "12" gives 12; anything else throws
            // NumberFormatException and stops the whole chart.
            noofcomplaints_Arr[i] = Integer.parseInt(sWiseList.get(i).getNoofcomplaints());
            if (!TextUtils.isEmpty(sec_color_name_Arr[i])) {
                // Color.parseColor takes forms such as "#RRGGBB" and throws on others; an empty
                // colour gives 0, which is fully transparent.
                sec_color_Arr[i] = Color.parseColor(sec_color_name_Arr[i]);
            } else {
                sec_color_Arr[i] = 0;
            }
        }

        //Update the UI With PieChart for Sector Wise Complaints
        if (isAdded()){
            // Only the labels depend on the language flag; counts and colours are the same in both
            // branches.
            if (HelperStatics.isHindi) {
                ((MainActivity)context).setupChart(pieChart1, false, sector_name_hi_Arr, noofcomplaints_Arr, sec_color_Arr, getString(R.string.pieDataSetSec), getString(R.string.chartSecWise));
            } else {
                ((MainActivity)context).setupChart(pieChart1, false, sector_name_en_Arr, noofcomplaints_Arr, sec_color_Arr, getString(R.string.pieDataSetSec), getString(R.string.chartSecWise));
            }
        }

        starText.setVisibility(View.VISIBLE);


        /** Setting the OnChartValueSelectedListener */
        pieChart1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // A null entry can arrive when a highlight is cleared, so nothing happens then.
                if (e == null)
                    return;
                Log.d("Arjun","Value: " + HelperStatics.secWiseList.get(e.getXIndex()).getSector_name_hi() + ", xIndex: " + e.getXIndex() + ", DataSet index: " + dataSetIndex);

                HelperStatics.depWiseList = new ArrayList<>();
                // The slice's x index is its position in secWiseList, matching the arrays built
                // above.
                selectedCurrent = HelperStatics.secWiseList.get(e.getXIndex());
                Log.d("Arjun","selectedPrevious : "+String.valueOf(selectedPrevious));

                if (selectedPrevious != null && selectedPrevious.equals(selectedCurrent)){
                    Log.d("Arjun","Else Part");
                    integrateWithSelectedSector(selectedPrevious);
                }else{
                    integrateWithSelectedSector(selectedCurrent);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Returns the value only when the key exists and is not JSON null; a missing key, {"msg":null}
     * or a JSONException all give "".
     */
    public String getMessageFromServer(JSONObject response, String key) {
        String message = "";
        try {
            if (response.has(key) && !response.isNull(key)) {
                message = response.getString(key);
            }
        } catch (JSONException e) {
            Log.e("Vikram ", "catch json check");
        }
        return message;
    }

    private void integrateWithSelectedSector(SectorWiseCompModel selSec){
        // Runs before drawing, so after tapping sector A then B, selectedPrevious is A while B is
        // drawn.
        selectedPrevious = selectedCurrent;
        drawnSectorId = selSec.getSector_id();
        HelperStatics.depWiseList = new ArrayList<>();
        // The department list now comes from the chosen sector; the size log on the next line
        // throws if that sector returns null.
        HelperStatics.depWiseList = selSec.getDepartmentComplaintDetails();
        Log.e("Arjun","selSec.getDepartmentComplaintDetails() : "+selSec.getDepartmentComplaintDetails().size());
        Log.e("Arjun","HelperStatics.depWiseList : "+HelperStatics.depWiseList.size());
        fetchToDepartChart(HelperStatics.depWiseList);
    }

    /**
     * Builds one bar per department, where bar i, label i and HelperStatics.depWiseList item i all
     * refer to the same department; the bar tap listener looks departments up by that shared
     * index.
     */
    private void fetchToDepartChart(final List<DepWiseCompModel> dWiseList) {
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
                // A department with no colour falls back to light grey.
                dept_color_Arr[i] = Color.parseColor("#CCCCCC");
            }

            // Parses the same count string as a float for the bar height, so "7" becomes 7.0f.
            Float valCount = Float.valueOf(dWiseList.get(i).getNoofcomplaints());
            valueSet.add(new BarEntry(valCount,i));
            String dName;
            if (HelperStatics.isHindi) {
                dName = dept_name_hi_Arr[i];
            } else {
                dName = dept_name_en_Arr[i];
            }
            // An empty name in the active language is labelled "NA" so the axis never has a blank
            // slot.
            if (TextUtils.isEmpty(dName)) {
                xAxis.add("NA");
            } else {
                xAxis.add(dName);
            }
        }

        BarDataSet barDataSet1 = new BarDataSet(valueSet, getString(R.string.pieDataSetDep));
        barDataSet1.setBarSpacePercent(75f);
        barDataSet1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                int valInt = 0;
                try {
                    valInt = (int) value;
                } catch (NumberFormatException e) {
                    return String.valueOf(value);
                }
                return String.valueOf(valInt);
            }
        });
        // Labels and entries are paired by index, so xAxis order must match the entries' x values.
        BarData data = new BarData(xAxis, barDataSet1);

        mChart.setData(data);
        mChart.invalidate();
        // The same chart view is reused for every sector, and addView throws IllegalStateException
        // for a child that still has a parent, so it is detached first.
        if(mChart.getParent() != null)
        {
            ((ViewGroup)mChart.getParent()).removeView(mChart);
        }
        chart2.addView(mChart);

        starText.setVisibility(View.VISIBLE);

        /** Setting the OnChartValueSelectedListener */
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                HelperStatics.showComplaintListOfDepart = "";
                // The bar's x index selects the department from the list drawn last.
                HelperStatics.showComplaintListOfDepart = HelperStatics.depWiseList.get(e.getXIndex()).getDept_id();
                // The list a bar opens holds the drawn sector's requests only.
                HelperStatics.showComplaintListSector = drawnSectorId;
                Log.e("Arjun","Clicked Dept : "+HelperStatics.showComplaintListOfDepart);
                //TODO : MainActivity Page Navigation hardcoded here
                //Show the Complaint List for Selected Department
                ((MainActivity) context).navigatePage(3);
            }

            @Override
            public void onNothingSelected() {

            }
        });


    }

}
