/*
 * Shows scorecard averages as a two-level bar-chart drill-down: one bar per department, and
 * tapping a department draws a second chart of that department's services. Tapping a service bar
 * puts that service in HelperStatics.SelectedScoreModel and opens DialogScoreCardChart. The
 * department list is fetched once by a POST request and cached in the static
 * HelperStatics.ScoreCardsListNew, so a later visit redraws from the cache without a request. Both
 * charts must be built in onActivityCreated before any data arrives, because the drawing methods
 * fill them and add them to the layout's card containers. While the screen is open the drawer is
 * locked, and the toolbar's back arrow undoes that and pops the back stack.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.ScoreCardModelNew;
import com.bravatro.ujjhrms.models.ScoreCardSevicesModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreCardFragment extends ChartHelperFragment {
    private Context context;

    /**
     * Card containers from the layout; the bar charts are built in code and added to these as
     * child views.
     */
    private CardView chart1, chart2;
    private PieChart pieChart1;
    /**
     * Department chart, filled by fetchDataForChartOne.
     */
    private BarChart bChartOne;
    /**
     * Service chart for the tapped department, rebuilt by prepareForChartTwo on each tap.
     */
    private BarChart bChartTwo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_drilldown_chart, container, false);

        chart1 = (CardView) view.findViewById(R.id.chart1);
        chart2 = (CardView) view.findViewById(R.id.chart2);

        pieChart1 = (PieChart) view.findViewById(R.id.pieChart1);
        // The layout also holds a pie chart, which this screen keeps hidden.
        pieChart1.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        // Both charts exist before the data branch below, since either path may call
        // fetchDataForChartOne, and a tap later reaches prepareForChartTwo.
        bChartOne = setupChart();
        bChartTwo = setupChart();

        setUpTopActionBar();

        // A null cache means no successful fetch yet, so go to the network; otherwise draw
        // straight from the static list, which outlives this fragment.
        if (HelperStatics.ScoreCardsListNew == null) {
            collectScData();
        } else{
            fetchDataForChartOne(HelperStatics.ScoreCardsListNew);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume because the toolbar is shared with other screens that set their own
        // titles.
        MainActivity.toolbar.setTitle(R.string.charts);
    }

    private void setUpTopActionBar() {
        // The host must be MainActivity; the cast fails otherwise.
        final ActionBar abar = ((MainActivity) context).getSupportActionBar();
        if (abar != null) {
            //to set actionbar without set on toolbar and drawer
            abar.setDisplayHomeAsUpEnabled(false);
            // With the drawer indicator disabled, the toggle stops drawing its menu icon, so the
            // action bar's up arrow shows and taps go to the listener set below.
            MainActivity.toggle.setDrawerIndicatorEnabled(false);

            abar.setDisplayHomeAsUpEnabled(true);
            //This disables the swipe drawer
            MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // The back arrow reverses every step above: unlocks the drawer, hides the up arrow,
            // restores the drawer indicator, then leaves the screen.
            MainActivity.toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    abar.setDisplayHomeAsUpEnabled(false);
                    MainActivity.toggle.setDrawerIndicatorEnabled(true);
                    ((MainActivity) context).getSupportFragmentManager().popBackStack();
                }
            });
            int tintColor = ContextCompat.getColor(context, R.color.choco);
            Drawable backIcon = ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            if (backIcon != null) {
                // SRC_ATOP keeps the icon's shape and alpha and paints it in the tint colour.
                backIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                abar.setHomeAsUpIndicator(backIcon);
            }
        }
    }

    private void collectScData() {
        JSONObject reqObj = new JSONObject();
        try {
            // If adding the auth object fails, the request still goes out without it.
            reqObj.put("api_auth", BaseActivity.getAuthenticationObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog is closed in both listeners before the isAdded check, so it is
        // dismissed even when the fragment has left.
        BaseActivity.showProgress(context, true);

        JsonObjectRequest scReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.ScoreCardAPINew, reqObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        BaseActivity.pd.dismiss();
                        // A detached fragment can't call getString or touch its views, so the
                        // callback stops here.
                        if (!isAdded())
                            return;
                        // A JSON object with no keys counts as no data: toast, restore the drawer
                        // indicator, and go back.
                        if (response.length() > 0) {
                            parseScData(response);
                        } else {
                            HelperStatics.showToast(context, getString(R.string.no_data_available), true);

                            //re-enable sliding drawer
                            MainActivity.toggle.setDrawerIndicatorEnabled(true);
                            //go back
                            ((MainActivity) context).getSupportFragmentManager().popBackStack();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity.pd.dismiss();
                if (!isAdded())
                    return;
                HelperStatics.showToast(context, getString(R.string.no_response), true);
                //re-enable sliding drawer
                MainActivity.toggle.setDrawerIndicatorEnabled(true);
                //go back
                ((MainActivity) context).getSupportFragmentManager().popBackStack();
            }
        });///end of volley
        // 60 seconds per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        scReq.setRetryPolicy(policy);
        // Empties the whole shared request-queue cache, not only entries for this URL.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(scReq, "scReq");
    }

    /**
     * Expects {"CitizenScoreCard": {"ScorecardData": [...]}}. If either is absent,
     * String.valueOf gives "null" and Gson returns null. The static list then stays null, no chart
     * is drawn, and the next visit fetches again.
     */
    private void parseScData(JSONObject resp) {
        HelperStatics.ScoreCardsListNew = new ArrayList<>();
        JSONObject scObj = resp.optJSONObject("CitizenScoreCard");
        JSONArray mainArr = scObj != null ? scObj.optJSONArray("ScorecardData") : null;
        Type scType = new TypeToken<List<ScoreCardModelNew>>() {
        }.getType();
        Gson scGson = new Gson();
        HelperStatics.ScoreCardsListNew = scGson.fromJson(String.valueOf(mainArr), scType);
        Log.d("Kiran", "HelperStatics.ScoreCardsListNew.size() : " + (HelperStatics.ScoreCardsListNew != null ? HelperStatics.ScoreCardsListNew.size() : 0));
        // An empty array gives an empty list that is still stored, so nothing is drawn now and
        // later visits skip the fetch and draw an empty chart from the cache.
        if (HelperStatics.ScoreCardsListNew != null && HelperStatics.ScoreCardsListNew.size() > 0) {
            fetchDataForChartOne(HelperStatics.ScoreCardsListNew);
        }
    }

    /**
     * Every department adds an x label, but a bar only when its score parses, and the bar's x
     * index is the list position i. Example: scores "4.5", "abc", "3" give entries (4.5, 0) and
     * (3, 2), so label 1 has no bar.
     */
    private void fetchDataForChartOne(ArrayList<ScoreCardModelNew> sCList) {
        ArrayList<BarEntry> valueSet = new ArrayList<>();
        final ArrayList<String> xAxis = new ArrayList<>();
        for (int i = 0; i < sCList.size(); i++) {
            String label = HelperStatics.isHindi ? sCList.get(i).getDept_name_hi() : sCList.get(i).getDept_name_en();
            //add in xAxis
            xAxis.add(label);
            try{
            Float valDep = Float.valueOf(sCList.get(i).getAvgscore());
            valueSet.add(new BarEntry(valDep, i));
            }catch(NumberFormatException n){
                Log.d("Kiran", "Score Nom : " + n);
            }
        }
        BarDataSet barDataSet1 = new BarDataSet(valueSet, getString(R.string.pieDataSetDep));
        // Bars take only the remaining quarter of each slot, so they are drawn narrow.
        barDataSet1.setBarSpacePercent(75f);
        BarData data = new BarData(xAxis, barDataSet1);
        bChartOne.setData(data);
        bChartOne.invalidate();
        // Runs once per onActivityCreated, on the chart freshly made there, so the container gets
        // one chart.
        chart1.addView(bChartOne);
        bChartOne.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (e != null) {
                    // The entry's x index equals the list position set above, so it picks the
                    // tapped department's own model.
                    prepareForChartTwo(sCList.get(e.getXIndex()));
                }
            }
            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void prepareForChartTwo(ScoreCardModelNew selDept) {
        List<ScoreCardSevicesModel> scServList = selDept.getServicesdata();
        // Drops the previous department's chart first; if the new department has no services, the
        // container stays empty.
        chart2.removeView(bChartTwo);
        ArrayList<BarEntry> vSet = new ArrayList<>();
        final ArrayList<String> xAxis = new ArrayList<>();
        if (scServList != null && scServList.size() > 0) {
            for (int i = 0; i < scServList.size(); i++) {
                try{
                String label = HelperStatics.isHindi ? scServList.get(i).getService_name_hi() : scServList.get(i).getService_name_en();
                // The label is added before the score is parsed, so a bad score still keeps its
                // label and the x positions stay aligned with the list.
                xAxis.add(label);
                Float valScore = Float.valueOf(scServList.get(i).getAvgscore());
                vSet.add(new BarEntry(valScore, i));
                }catch(NumberFormatException e){

                    Log.e("Kiran","Kiran 1 - "+e);
                }
            }
            BarDataSet barDataSet2 = new BarDataSet(vSet, getString(R.string.scService));
            barDataSet2.setBarSpacePercent(75f);
            BarData data = new BarData(xAxis, barDataSet2);
            bChartTwo.setData(data);
            bChartTwo.invalidate();
            bChartTwo.getXAxis().setLabelRotationAngle(0);
            // A view with a parent can't be added again, so it is detached from wherever it still
            // sits.
            if (bChartTwo.getParent() != null) {
                ((ViewGroup) bChartTwo.getParent()).removeView(bChartTwo);
            }
            bChartTwo.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, YAxis yAxis) {
                    // Y-axis labels are cut to whole numbers: 3.7 shows as "3".
                    return String.valueOf((int) value);
                }
            });
            chart2.addView(bChartTwo);
            bChartTwo.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                    // Same index mapping as the department chart: the x index is the position in
                    // scServList.
                    showScoreChartPop(scServList.get(e.getXIndex()));
                }

                @Override
                public void onNothingSelected() {
                }
            });
        }
    }

    private void showScoreChartPop(ScoreCardSevicesModel scoreObject) {
        // The dialog gets the chosen service through this static field, not through arguments, so
        // it must be set before show.
        HelperStatics.SelectedScoreModel = null; //initialise
        HelperStatics.SelectedScoreModel = scoreObject;

        DialogFragment newFragment = DialogScoreCardChart.newInstance(context);
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The child fragment manager ties the dialog to this fragment's lifecycle.
        newFragment.show(getChildFragmentManager(), "dialogScore");
    }
}
