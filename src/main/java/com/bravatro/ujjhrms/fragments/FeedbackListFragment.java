/*
 * Shows a server-fetched list of feedback records, with role, zone and sector filters in front of
 * it. On start it loads the role and zone masters (each zone carries its own sectors) into
 * HelperStatics, unless cached there, and builds the spinners from them. The feedback list is
 * fetched through requestNFilterObj, then CollectFeedbackList, then onSuccess, which parses, sorts
 * and binds it, also caching it in HelperStatics. The spinner callbacks write the chosen ids into
 * HelperStatics, and chkValidityNCall reads them when search or swipe-refresh fires. Zones must be
 * picked before sectors, because every zone change rebuilds the sector choices and clears any
 * sector ids.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.adapters.FeedbackListAdapter;
import com.bravatro.ujjhrms.models.FeedbackModel;
import com.bravatro.ujjhrms.models.RoleModel;
import com.bravatro.ujjhrms.models.SectorList;
import com.bravatro.ujjhrms.models.ZoneModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.utils.MultiSpinner;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own swipe-refresh, click and multi-spinner listener, so one instance receives every
 * filter and list event.
 */
public class FeedbackListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MultiSpinner.MultiSpinnerListener {
    private TextView emptyView;
    Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView feedbackListRecycle;
    private FeedbackListAdapter adapter;
    TextView login_emp_name;
    private TextView eNameVal;
    private Spinner roleSpin;
    private MultiSpinner zoneSpin, secSpin;
    private FloatingActionButton fab;
    private ImageView roleSpinArrow, zoneSpinArrow, secSpinArrow, searchBtn;

    /**
     * Only inflates and binds views and routes the arrow and search clicks here. The refresh and
     * fab listeners are attached in onActivityCreated, after context is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_feedback_list, container, false);

        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        feedbackListRecycle = (RecyclerView) rootView.findViewById(R.id.listView1);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        feedbackListRecycle.setLayoutManager(llm);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        roleSpin = (Spinner) rootView.findViewById(R.id.roleSpin);
        roleSpinArrow = (ImageView) rootView.findViewById(R.id.roleSpinArrow);
        roleSpinArrow.setOnClickListener(this);
        zoneSpin = (MultiSpinner) rootView.findViewById(R.id.zoneSpin);
        zoneSpinArrow = (ImageView) rootView.findViewById(R.id.zoneSpinArrow);
        zoneSpinArrow.setOnClickListener(this);
        secSpin = (MultiSpinner) rootView.findViewById(R.id.secSpin);
        secSpinArrow = (ImageView) rootView.findViewById(R.id.secSpinArrow);
        secSpinArrow.setOnClickListener(this);
        searchBtn = (ImageView) rootView.findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(this);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume so the shared toolbar title and drawer check are restored when this
        // page comes back into view.
        MainActivity.toolbar.setTitle(R.string.feedbackList);
        MainActivity.navigationView.getMenu().findItem(R.id.drawer_feedbackList).setChecked(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);
        context = getActivity();
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The sector box starts disabled and is enabled only once ticked zones yield sectors.
        setSpinnerState(secSpin, secSpinArrow, false);
        // The masters are requested only when both cached lists are null; otherwise the spinners
        // are rebuilt from the cache without a network call.
        if (HelperStatics.RoleList == null && HelperStatics.ZoneList == null) {
            CallFilterMaterAPI();
        } else {
            setUpSpinners(HelperStatics.RoleList, HelperStatics.ZoneList);
        }

        if (HelperStatics.feedbackList == null) {
            // The request is asynchronous, so the checkForEmpty below sees the still-null list and
            // shows the empty view until onSuccess swaps the visibility.
            requestNFilterObj(null, null, null);
            checkForEmpty();
        } else {
            Log.d("Devraj", "Already have data");
            adapter = new FeedbackListAdapter(context, HelperStatics.feedbackList);
            feedbackListRecycle.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            feedbackListRecycle.invalidate();
            // Cached data was reused, so the role chosen earlier is shown again in the role
            // spinner.
            resetRoleSpinners();
            checkForEmpty();
        }

        roleSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the "select role" placeholder
                if (position != 0) {
                    // setUpSpinners put a placeholder at index 0, so spinner position 2 maps to
                    // RoleList.get(1).
                    HelperStatics.selectedRoleId = HelperStatics.RoleList.get(position - 1).getRole_id();
                    Log.d("Devraj", "Selected role is : " + HelperStatics.RoleList.get(position - 1).getRole_name_hi());
                    Log.d("Devraj", "Selected role Id is : " + HelperStatics.RoleList.get(position - 1).getRole_id());
                } else {
                    HelperStatics.selectedRoleId = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                HelperStatics.selectedRoleId = null;
            }
        });
        fab.setOnClickListener(this);
    }

    /**
     * A null or empty cached list hides the recycler and shows the empty-state text instead.
     */
    private void checkForEmpty() {
        if (HelperStatics.feedbackList == null || HelperStatics.feedbackList.size() <= 0) {
            feedbackListRecycle.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            feedbackListRecycle.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the POST body for the feedback list. The progress dialog opened here is closed by
     * either callback in CollectFeedbackList.
     */
    private void requestNFilterObj(String rId, String zonIds, String secIds) {
        BaseActivity.showProgress(context, true);
        JSONObject requestParam = new JSONObject();
        try {
            requestParam.put("api_auth", BaseActivity.getAuthenticationObject());
            requestParam.put("emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
            // A null or empty role falls back to the logged-in user's stored role_id; for example,
            // chkValidityNCall passes "" when no role is chosen.
            requestParam.put("role_id", TextUtils.isEmpty(rId) ? BaseActivity.uPrefs.getString("role_id", "") : rId);
            // Null id lists are sent as "". Otherwise the value is a comma-joined string such as
            // "3,7" from chkValidityNCall.
            requestParam.put("zone_id", zonIds == null ? "" : zonIds);
            requestParam.put("sector_id", secIds == null ? "" : secIds);

        } catch (JSONException e) {
            // The exception is only printed, and the request is still sent with whatever keys were
            // already put.
            e.printStackTrace();
        }
        CollectFeedbackList(requestParam);
    }


    /**
     * Both callbacks dismiss the shared progress dialog and stop the swipe spinner. A response
     * with no keys leaves the list and views as they were.
     */
    public void CollectFeedbackList(final JSONObject reqObj) {
        Log.d("Devraj ", "Filter reqJ : " + reqObj);
        Log.d("Devraj API", BaseActivity.GetFeedbsckListAPI);
        JsonObjectRequest feedRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, BaseActivity.GetFeedbsckListAPI, reqObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        BaseActivity.pd.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.length() > 0) {
                            onSuccess(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity.pd.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                Log.e("Devraj", error.toString());
            }
        });

        // The request is queued under the tag "feedRequest" in the app-wide queue.
        AppController.getInstance().addToRequestQueue(feedRequest, "feedRequest");
    }

    /**
     * If FeedbackDetails is missing or empty, the empty view is shown, but
     * HelperStatics.feedbackList keeps its previous contents.
     */
    private void onSuccess(JSONObject resp) {
        final JSONArray fbArr = resp.optJSONArray("FeedbackDetails");
        if (fbArr != null && fbArr.length() != 0) {
            Type listType = new TypeToken<List<FeedbackModel>>() {
            }.getType();
            Gson gson = new Gson();
            // Replaces the cached list, so a later onActivityCreated reuses it instead of fetching
            // again.
            HelperStatics.feedbackList = gson.fromJson(fbArr.toString(), listType);
            // newest feedback first
            Collections.sort(HelperStatics.feedbackList, new Comparator<FeedbackModel>() {
                @Override
                public int compare(FeedbackModel o1, FeedbackModel o2) {
                    // Sorts ascending by the fb_date values' own compareTo; the reverse that
                    // follows turns this into descending order.
                    return o1.getFb_date().compareTo(o2.getFb_date());
                }
            });
            Collections.reverse(HelperStatics.feedbackList);
            adapter = new FeedbackListAdapter(context, HelperStatics.feedbackList);
            feedbackListRecycle.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            feedbackListRecycle.invalidate();
            feedbackListRecycle.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            feedbackListRecycle.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a network the spinner is stopped and a toast shown; otherwise it re-fetches with the
     * current filter choices, exactly as the search button does.
     */
    @Override
    public void onRefresh() {
        if (BaseActivity.isNetworkConnected(context)) {
            chkValidityNCall();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            HelperStatics.showToast(context, getString(R.string.errorInternet), true);
        }
    }

    /**
     * Fetches the role and zone masters for the logged-in user. Errors are ignored, so the cached
     * lists stay null and the next onActivityCreated asks again.
     */
    public void CallFilterMaterAPI() {
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("api_auth", BaseActivity.getAuthenticationObject());
            reqObj.put("emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
            reqObj.put("role_id", BaseActivity.uPrefs.getString("role_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Devraj", "RoZoSec reqObj : " + reqObj);
        JsonObjectRequest rzsRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, BaseActivity.RoleZoneSectorAPI,
                reqObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.length() > 0) {
                            onGettingMaster(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        AppController.getInstance().addToRequestQueue(rzsRequest, "rzsRequest");
    }

    /**
     * Both lists are reset to empty before parsing, so empty arrays in the response leave non-null
     * empty lists, and no further master request is made.
     */
    private void onGettingMaster(final JSONObject masterResponse) {
        HelperStatics.RoleList = new ArrayList<>();
        HelperStatics.ZoneList = new ArrayList<>();
        JSONArray roleArr = masterResponse.optJSONArray("roleList");
        if (roleArr.length() > 0) {
            Type roletype = new TypeToken<ArrayList<RoleModel>>() {
            }.getType();
            Gson roleGson = new Gson();
            // Gson fills the list from the role array's JSON text, with one RoleModel per element.
            HelperStatics.RoleList = roleGson.fromJson(roleArr.toString(), roletype);
        }

        JSONArray zoneArr = masterResponse.optJSONArray("zoneList");
        if (zoneArr.length() > 0) {
            Type zonetype = new TypeToken<ArrayList<ZoneModel>>() {
            }.getType();
            Gson zoneGson = new Gson();
            // Each parsed ZoneModel keeps its sector list, which onItemsSelected later merges for
            // the sector spinner.
            HelperStatics.ZoneList = zoneGson.fromJson(zoneArr.toString(), zonetype);
        }

        Log.d("Devraj", "HelperStatics.RoleList.size() : " + HelperStatics.RoleList.size());
        Log.d("Devraj", "HelperStatics.ZoneList.size() : " + HelperStatics.ZoneList.size());
        setUpSpinners(HelperStatics.RoleList, HelperStatics.ZoneList);
    }


    /**
     * Each label array is one longer than its list, and index 0 holds a placeholder. For example,
     * 3 roles give 4 labels, with role i at index i+1. Names follow HelperStatics.isHindi.
     */
    private void setUpSpinners(ArrayList<RoleModel> roleList, ArrayList<ZoneModel> zoneList) {

        String rId[] = new String[roleList.size() + 1];
        String rName[] = new String[roleList.size() + 1];
        rId[0] = "-1";
        rName[0] = getString(R.string.select_role);
        for (int i = 0; i < roleList.size(); i++) {
            rId[i + 1] = roleList.get(i).getRole_id();
            rName[i + 1] = HelperStatics.isHindi ? roleList.get(i).getRole_name_hi() : roleList.get(i).getRole_name_en();
        }
        ArrayAdapter<String> roleSpinAdapter = new ArrayAdapter<String>(context, R.layout.spinner_custom_layout, rName);
        roleSpinAdapter.setDropDownViewResource(R.layout.spinner_custom_txtblk_layout);
        roleSpin.setAdapter(roleSpinAdapter);

        String zId[] = new String[zoneList.size() + 1];
        String zName[] = new String[zoneList.size() + 1];
        for (int i = 0; i < zoneList.size() + 1; i++) {
            if (i == 0) {
                zId[0] = "-1";
                zName[0] = HelperStatics.isHindi ? "Select All" : "Select All";
            } else {
                // Zone label index i holds zoneList entry i-1, which is the same offset
                // onItemsSelected undoes.
                zId[i] = zoneList.get(i - 1).getZone_id();
                zName[i] = HelperStatics.isHindi ? zoneList.get(i - 1).getZone_name_hi() : zoneList.get(i - 1).getZone_name_en();
            }

        }
        Log.e("Kiran", "Size zonespin" + zName.length);
        // The zone box is rebuilt with nothing ticked and the sector box disabled, so no ids
        // picked before are sent.
        HelperStatics.selectedZoneId = new ArrayList<>();
        HelperStatics.selectedSectorId = new ArrayList<>();
        // Passes this fragment as listener, so ticked zones come back through onItemsSelected
        // tagged "zonespinner".
        zoneSpin.setItems(zName, getString(R.string.select_zone), "zonespinner", FeedbackListFragment.this);
    }

    /**
     * Uses the same layout as the zone box: a "Select All" entry at index 0, then sector i-1 at
     * index i.
     */
    private void setUpSectorSpinner(ArrayList<SectorList> sectorList) {
        // With no sectors, the sector spinner is disabled, so none of its previous items can be
        // picked.
        if (sectorList.size() != 0) {
            setSpinnerState(secSpin, secSpinArrow, true);
            String sId[] = new String[sectorList.size() + 1];
            String sName[] = new String[sectorList.size() + 1];
            for (int i = 0; i < sectorList.size() + 1; i++) {
                if (i == 0) {
                    sId[i] = "-1";
                    sName[i] = HelperStatics.isHindi ? "Select All" : "Select All";
                } else {
                    sId[i] = sectorList.get(i - 1).getSector_id();
                    sName[i] = HelperStatics.isHindi ? sectorList.get(i - 1).getSector_name_hi() : sectorList.get(i - 1).getSector_name_en();
                }
            }
            // Tagged "sectorspinner" so onItemsSelected can tell sector results from zone results.
            secSpin.setItems(sName, getString(R.string.select_sector), "sectorspinner", FeedbackListFragment.this);
        } else {
            setSpinnerState(secSpin, secSpinArrow, false);
        }
    }


    /**
     * Returns true for an empty array as well as for one with no ticks.
     */
    private static boolean allFalse(boolean[] values) {
        boolean all = true;
        for (boolean b : values) all = all && !b;
        return all;
    }

    /**
     * Also returns true for an empty array, but onItemsSelected tests allFalse first, so that case
     * never reaches here.
     */
    private static boolean allTrue(boolean[] values) {
        boolean all = true;
        for (boolean b : values) all = all && b;
        return all;
    }

    /**
     * When disabled, the spinner shows the generic prompt, and its arrow is detached and dimmed to
     * half opacity, so neither can open the list. Enabling reattaches this fragment to the arrow.
     */
    private void setSpinnerState(MultiSpinner spin, ImageView arowImg, boolean setEnabled) {
        if (!setEnabled) {
            spin.setText(getString(R.string.select_option));
            spin.setEnabled(false);
            arowImg.setOnClickListener(null);
            arowImg.setAlpha((float) 0.5);
        } else {
            spin.setEnabled(true);
            arowImg.setOnClickListener(this);
            arowImg.setAlpha((float) 1.0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBtn:
                chkValidityNCall();
                break;

            // The arrow images only forward the click, so tapping the arrow opens the spinner as
            // if the spinner itself were tapped.
            case R.id.zoneSpinArrow:
                zoneSpin.performClick();
                break;

            case R.id.secSpinArrow:
                secSpin.performClick();
                break;

            case R.id.roleSpinArrow:
                roleSpin.performClick();
                break;

            // Navigation is handed to MainActivity.navigatePage, so context must be a MainActivity
            // or the cast fails.
            case R.id.fab:
                ((MainActivity) context).navigatePage(14);
                break;
        }
    }

    /**
     * Null selections become "", and id lists are comma-joined; for example, zone ids ["3","7"]
     * give "3,7", and an empty list gives "".
     */
    private void chkValidityNCall() {
        String rId = HelperStatics.selectedRoleId == null ? "" : HelperStatics.selectedRoleId;
        String zIds = HelperStatics.selectedZoneId == null ? "" : TextUtils.join(",", HelperStatics.selectedZoneId.toArray());
        String sIds = HelperStatics.selectedSectorId == null ? "" : TextUtils.join(",", HelperStatics.selectedSectorId.toArray());


        requestNFilterObj(rId, zIds, sIds);
    }

    /**
     * Selects the first role whose id matches the remembered one, at spinner position i+1 to skip
     * the placeholder. matches() treats the remembered id as a regular expression.
     */
    private void resetRoleSpinners() {
        if (HelperStatics.selectedRoleId != null) {
            boolean[] sel = new boolean[HelperStatics.RoleList.size()];
            for (int i = 0; i < HelperStatics.RoleList.size(); i++) {
                if (HelperStatics.selectedRoleId.matches(HelperStatics.RoleList.get(i).getRole_id())) {
                    sel[i] = true;
                    roleSpin.setSelection(i + 1);
                    break;
                }
            }
        }
    }

    @Override
    public void onItemsSelected(boolean[] selected, String spinner_tag) {
        Log.e("Kiran", "==" + spinner_tag);
        // Any zone change clears the sector list and both id lists, then rebuilds them from the
        // ticks, so no stale sector survives a zone change.
        if (spinner_tag.equalsIgnoreCase("zonespinner")) {
            HelperStatics.SectorList = new ArrayList<>();
            HelperStatics.selectedSectorId = new ArrayList<>();
            HelperStatics.selectedZoneId = new ArrayList<>();
            if (allFalse(selected)) {
                zoneSpin.setText(getString(R.string.select_zone));
                // With no zone ticked, the sector box is disabled and the cleared selectedZoneId
                // leaves the zone filter empty.
                setSpinnerState(secSpin, secSpinArrow, false);
                Log.d("Devraj", "HelperStatics.selectedSectorId : " + Arrays.toString(HelperStatics.selectedSectorId.toArray()));

            } else {
                if (allTrue(selected)) {
                    zoneSpin.setText("All");
                }
                Log.e("Kiran", "multispinner size" + selected.length);
                // index 0 is the "Select All" entry
                for (int i = 0; i < selected.length; i++) {
                    if (i > 0 && selected[i]) {
                        HelperStatics.selectedZoneId.add(HelperStatics.ZoneList.get(i - 1).getZone_id());
                        // Sectors of all ticked zones are appended in zone order. For example,
                        // zones with 2 and 3 sectors give a 5-entry SectorList and 6 sector
                        // labels.
                        HelperStatics.SectorList.addAll(HelperStatics.ZoneList.get(i - 1).getSectorList());
                    }
                }
                Log.d("Devraj", "HelperStatics.SectorList.size() : " + HelperStatics.SectorList.size());
                setUpSectorSpinner(HelperStatics.SectorList);
            }
        } else if (spinner_tag.equalsIgnoreCase("sectorspinner")) {
            // Sector ids are rebuilt from scratch on every sector change, so unticked sectors drop
            // out.
            HelperStatics.selectedSectorId = new ArrayList<>();
            if (allFalse(selected)) {

                secSpin.setText(getString(R.string.select_sector));
            } else {
                if (allTrue(selected)) {
                    secSpin.setText("All");

                }
                // index 0 is the "Select All" entry
                for (int i = 0; i < selected.length; i++) {
                    if (i > 0 && selected[i]) {
                        // Sector label i maps to SectorList entry i-1, which is valid only because
                        // SectorList is the merged list built by the last zone change.
                        HelperStatics.selectedSectorId.add(HelperStatics.SectorList.get(i - 1).getSector_id());
                    }
                }
                Log.d("Devraj", "HelperStatics.selectedSectorId.size() : " + HelperStatics.selectedSectorId.size());
                Log.d("Devraj", "HelperStatics.selectedSectorId : " + Arrays.toString(HelperStatics.selectedSectorId.toArray()));
            }

        }

    }
}
