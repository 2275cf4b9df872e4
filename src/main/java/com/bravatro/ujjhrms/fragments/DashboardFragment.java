/*
 * Shows the officer dashboard: the request totals and a pie of requests per zone. On every
 * activity creation it shows the cached totals and cached pie at once, asks MainActivity to
 * refresh the totals, and posts ZoneWiseComplaintCountAPI. The answer is parsed into zone models,
 * with counts and colours checked so that the later Integer.parseInt and Color.parseColor calls
 * cannot fail. It is stored in HelperStatics.zonWiseList and drawn through
 * MainActivity.setupChart. A zone's sector array stays raw until its slice is tapped, when
 * openZone parses it and opens the drill. Every request carries REQ_TAG, so leaving the view
 * cancels them.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.DepWiseCompModel;
import com.bravatro.ujjhrms.models.SectorWiseCompModel;
import com.bravatro.ujjhrms.models.ZoneWiseCompModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Officer home (MainActivity page 1, tag "dashboardFrag"): the request totals of
 * GetTotalComplaintsCount (kept in BaseActivity's shared count fields) and a pie of the
 * zone-wise counts of ZoneWiseComplaintCountAPI. Tapping a zone fills HelperStatics.secWiseList
 * (its sectors, each with its departments) and selSectorFromDashB and opens the chart drill
 * (page 7); two cards open the environment tabs (page 8) and the score card results (page 18).
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {

    /**
     * Every request queued here carries this tag, so the one cancel call in onDestroyView stops
     * them all.
     */
    private static final String REQ_TAG = "dashboardFrag";

    /**
     * This is the hosting activity, cast to MainActivity for navigation, charts and count
     * refreshes. It is set in onActivityCreated, so clicks and callbacks depend on that having
     * run.
     */
    private Context context;
    private TextView totalTxt, newTxt, progressTxt, resolvedTxt;
    private PieChart zonePie;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_dashboard, container, false);
        totalTxt = (TextView) view.findViewById(R.id.dashTotalCount);
        newTxt = (TextView) view.findViewById(R.id.dashNewCount);
        progressTxt = (TextView) view.findViewById(R.id.dashProgressCount);
        resolvedTxt = (TextView) view.findViewById(R.id.dashResolvedCount);
        zonePie = (PieChart) view.findViewById(R.id.dashZonePie);
        view.findViewById(R.id.dashEnvCard).setOnClickListener(this);
        view.findViewById(R.id.dashScoreCard).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Other pages change the shared toolbar and drawer, so the title and checked item are set
        // again on every resume.
        MainActivity.toolbar.setTitle(R.string.nav_dashboard);
        MenuItem dashItem = MainActivity.navigationView.getMenu().findItem(R.id.drawer_dashboard);
        if (dashItem != null) {
            dashItem.setChecked(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        // Figures of an earlier visit are shown at once and replaced when the answers come.
        showCounts();
        if (HelperStatics.zonWiseList != null) {
            drawZonePie(HelperStatics.zonWiseList);
        }
        ((MainActivity) context).collectRequestCounts();
        // The dialog shows only on the first visit; when a cached pie is already drawn, the
        // refresh runs without it.
        callZoneWiseCounts(HelperStatics.zonWiseList == null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops answers arriving for a view that is gone; the isAdded checks in the
        // callbacks cover answers that were already delivered.
        AppController.getInstance().cancelPendingRequests(REQ_TAG);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dashEnvCard) {
            ((MainActivity) context).navigatePage(8);
        } else if (v.getId() == R.id.dashScoreCard) {
            ((MainActivity) context).navigatePage(18);
        }
    }

    private JSONObject employeeRequest() {
        JSONObject req = new JSONObject();
        try {
            req.put("api_auth", BaseActivity.getAuthenticationObject());
            // BaseActivity.openPreferences must have run, because uPrefs is read directly here.
            req.put("emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
            req.put("role_id", BaseActivity.uPrefs.getString("role_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return req;
    }

    /** Shows BaseActivity's shared count fields (MainActivity.collectRequestCounts fills them). */
    public void showCounts() {
        // An empty count, as before the first answer arrives, shows as "-".
        totalTxt.setText(TextUtils.isEmpty(BaseActivity.totalRequests) ? "-" : BaseActivity.totalRequests);
        newTxt.setText(TextUtils.isEmpty(BaseActivity.totalnewRequest) ? "-" : BaseActivity.totalnewRequest);
        progressTxt.setText(TextUtils.isEmpty(BaseActivity.totalInprogressRequest) ? "-" : BaseActivity.totalInprogressRequest);
        resolvedTxt.setText(TextUtils.isEmpty(BaseActivity.totalResolvedRequests) ? "-" : BaseActivity.totalResolvedRequests);
    }

    /**
     * ZoneWiseComplaintCountAPI {api_auth, emp_id, role_id} -> ZoneWiseCount[]; the zones replace
     * HelperStatics.zonWiseList and are drawn. The progress dialog shows only when nothing is
     * drawn yet.
     */
    private void callZoneWiseCounts(boolean showProgress) {
        // showProgress replaces pd even when it shows nothing, so both callbacks can dismiss pd
        // either way.
        BaseActivity.showProgress(context, showProgress);
        JsonObjectRequest zoneReq = new JsonObjectRequest(Request.Method.POST,
                BaseActivity.ZoneWiseComplaintCountAPI, employeeRequest(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed before the isAdded check, so it closes even
                        // after the fragment has left.
                        BaseActivity.pd.dismiss();
                        if (!isAdded()) {
                            return;
                        }
                        // result is compared as text, ignoring case, so both a JSON true and the
                        // string "True" count as success.
                        if ("true".equalsIgnoreCase(response.optString("result"))) {
                            // The list is replaced before drawing, so slice i and zone i of
                            // HelperStatics.zonWiseList always refer to the same zone.
                            HelperStatics.zonWiseList = parseZones(response.optJSONArray("ZoneWiseCount"));
                            drawZonePie(HelperStatics.zonWiseList);
                        } else {
                            // When the server gives no message, a generic no-data text is shown
                            // instead.
                            String msg = response.optString("message");
                            HelperStatics.showToast(context, TextUtils.isEmpty(msg)
                                    ? getString(R.string.no_data_available) : msg, true);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Closes the dialog on failure too; the toast is skipped once the fragment
                        // has left.
                        BaseActivity.pd.dismiss();
                        if (isAdded()) {
                            HelperStatics.showToast(context, getString(R.string.no_response), true);
                        }
                    }
                });
        AppController.getInstance().addToRequestQueue(zoneReq, REQ_TAG);
    }

    private static List<ZoneWiseCompModel> parseZones(JSONArray zArr) {
        List<ZoneWiseCompModel> zones = new ArrayList<>();
        for (int i = 0; zArr != null && i < zArr.length(); i++) {
            JSONObject z = zArr.optJSONObject(i);
            // The sector array is stored raw in the zone and parsed by parseSectors only when its
            // slice is tapped.
            JSONArray sArr = z.optJSONArray("SectorComplaintDetailsbyZoneid");
            zones.add(new ZoneWiseCompModel(z.optString("zone_id"), z.optString("zone_name_hi"),
                    z.optString("zone_name_en"), validColor(z.optString("zone_color")),
                    z.optString("zone_icon"), count(z), sArr != null ? sArr : new JSONArray()));
        }
        return zones;
    }

    /**
     * The sectors of a zone, each with its departments set, in the order ChartDrillFragment draws
     * and indexes them.
     */
    private static List<SectorWiseCompModel> parseSectors(JSONArray sArr) {
        List<SectorWiseCompModel> sectors = new ArrayList<>();
        for (int i = 0; sArr != null && i < sArr.length(); i++) {
            JSONObject s = sArr.optJSONObject(i);
            JSONArray dArr = s.optJSONArray("DepartmentComplaintDetailsbySecter");
            // Each sector keeps its raw department array and also gets the parsed department list
            // that the drill reads.
            SectorWiseCompModel sec = new SectorWiseCompModel(s.optString("cmpl_id"),
                    s.optString("cmpl_status"), s.optString("location_id"), count(s),
                    s.optString("zone_id"), s.optString("sector_id"), s.optString("sector_name_hi"),
                    s.optString("sector_name_en"), validColor(s.optString("sec_color")),
                    dArr != null ? dArr : new JSONArray());
            // Departments keep the order of the JSON array and go through the same count and
            // colour checks as zones.
            ArrayList<DepWiseCompModel> deps = new ArrayList<>();
            for (int j = 0; dArr != null && j < dArr.length(); j++) {
                JSONObject d = dArr.optJSONObject(j);
                deps.add(new DepWiseCompModel(d.optString("dept_id"), d.optString("dept_name_hi"),
                        d.optString("dept_name_en"), validColor(d.optString("dept_color")), count(d)));
            }
            sec.setDepartmentComplaintDetails(deps);
            sectors.add(sec);
        }
        return sectors;
    }

    /** The chart drill parses counts with Integer.parseInt, so anything else becomes "0". */
    private static String count(JSONObject o) {
        // Example: " 7 " gives "7"; "-3", "1.5", "" and any number with ten or more digits give
        // "0", so a count never overflows an int.
        String n = o.optString("noofcomplaints").trim();
        return n.matches("\\d{1,9}") ? n : "0";
    }

    /** The chart drill hands non-empty colours to Color.parseColor, so a bad one becomes "". */
    private static String validColor(String c) {
        try {
            // Anything parseColor rejects, including text that is not a colour, comes back as ""
            // and is then drawn with the palette.
            Color.parseColor(c);
            return c;
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void drawZonePie(List<ZoneWiseCompModel> zones) {
        // The three arrays run in parallel, so index i is zone i and pie slice i.
        int n = zones.size();
        String[] names = new String[n];
        int[] counts = new int[n];
        int[] colors = new int[n];
        for (int i = 0; i < n; i++) {
            ZoneWiseCompModel z = zones.get(i);
            names[i] = HelperStatics.checkNullStringForZone(context,
                    HelperStatics.provideAlternateNameData(z.getZone_name_hi(), z.getZone_name_en()));
            // count() allows only one to nine digits, so this parse cannot throw.
            counts[i] = Integer.parseInt(z.getNoofcomplaints());
            // 0 (no colour) makes setupChart use its palette for every slice.
            colors[i] = TextUtils.isEmpty(z.getZone_color()) ? 0 : Color.parseColor(z.getZone_color());
        }
        ((MainActivity) context).setupChart(zonePie, true, names, counts, colors,
                getString(R.string.dash_zone_dataset), getString(R.string.dash_zone_chart_center));
        // The listener is set again on each draw, so taps always index into the list that was
        // drawn last.
        zonePie.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (e != null) {
                    // The entry's x index is its slice position, which openZone maps back to a
                    // zone.
                    openZone(e.getXIndex());
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Slice i is zone i of HelperStatics.zonWiseList. Its sectors become secWiseList (the sector
     * pie of the drill); selSectorFromDashB, which the drill of roles 8 and 9 opens directly, is the
     * officer's own sector when it is in this zone, else the zone's busiest sector.
     */
    private void openZone(int idx) {
        // An index outside the list, for example after a newer answer with fewer zones, is
        // ignored.
        if (HelperStatics.zonWiseList == null || idx < 0 || idx >= HelperStatics.zonWiseList.size()) {
            return;
        }
        // Sectors are parsed fresh on each tap, from the raw array stored with the zone.
        List<SectorWiseCompModel> sectors = parseSectors(
                HelperStatics.zonWiseList.get(idx).getSectorComplaintDetailsbyZoneid());
        if (sectors.isEmpty()) {
            HelperStatics.showToast(context, getString(R.string.no_data_available), true);
            return;
        }
        String mySector = BaseActivity.uPrefs.getString("sector_id", "");
        // Example with counts 5, 9 and 3 and the officer's sector third: the first sector is kept,
        // the second replaces it as busier, and the third matches and stops the loop. Without a
        // match the result is the second sector, and on a tie the earlier sector stays.
        SectorWiseCompModel pick = sectors.get(0);
        for (SectorWiseCompModel s : sectors) {
            if (!TextUtils.isEmpty(mySector) && mySector.equals(s.getSector_id())) {
                pick = s;
                break;
            }
            if (Integer.parseInt(s.getNoofcomplaints()) > Integer.parseInt(pick.getNoofcomplaints())) {
                pick = s;
            }
        }
        // Both shared fields are set before navigatePage(7), because the drill reads them when it
        // opens.
        HelperStatics.secWiseList = sectors;
        HelperStatics.selSectorFromDashB = pick;
        ((MainActivity) context).navigatePage(7);
    }
}
