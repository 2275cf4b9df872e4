/*
 * Shows the signed-in employee's complaint requests in a RecyclerView and lets the user narrow
 * them by status, search text or a preselected department. The full list is fetched by a Volley
 * POST, parsed with Gson and kept in the shared static HelperStatics.cList, so a recreated
 * fragment reuses it without a network call. Every filter builds a new sub-list from cList and
 * passes it to setListWithData, which rebinds the adapter, updates the toolbar count and rebuilds
 * HelperStatics.listMapMarker for the map button. Tapping a row stores it in
 * HelperStatics.selectedComplaintModel, navigates away, and may post a status change for that
 * complaint.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.adapters.ComplaintReCyclerAdapter;
import com.bravatro.ujjhrms.models.ComplaintModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.utils.MapMarker;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestListFragmentBack extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Set in onActivityCreated and used by every later step, including the Volley callbacks; it is
     * null before then.
     */
    private Context context;
    private RecyclerView listView1;
    private TextView emptyView;
    /**
     * Replaced with a new adapter on every setListWithData call rather than updated in place.
     */
    ComplaintReCyclerAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FloatingActionButton fab;
    private LinearLayout statusSpinLay;
    private Spinner statusSpin;
    private ImageView statusSpinArrow;
    AppCompatEditText searchView;

    /**
     * Spinner labels; index i here pairs with index i of statusIntArr, so both resource arrays
     * must have the same length and order.
     */
    String[] statusStringArr;
    /**
     * Status ids looked up by spinner position; position 0 is the "no status filter" entry in the
     * spinner listener and the search filter.
     */
    int[] statusIntArr;

    /**
     * Only inflates the layout and finds its views; listeners and data are wired in
     * onActivityCreated, which needs the activity's resources.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.complaint_list, container, false);
        listView1 = (RecyclerView) view.findViewById(R.id.listView1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView1.setLayoutManager(layoutManager);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        statusSpinLay = (LinearLayout) view.findViewById(R.id.statusSpinLay);
        statusSpin = (Spinner) view.findViewById(R.id.statusSpin);
        statusSpinArrow = (ImageView) view.findViewById(R.id.statusSpinArrow);
        searchView = (AppCompatEditText) view.findViewById(R.id.searchBar);
        searchView.setSingleLine(true);
        return view;
    }

    /**
     * Runs after onActivityCreated, so this plain title replaces any count title set there until
     * the next setListWithData call.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.toolbar.setTitle(R.string.reqListTtl);
        if (MainActivity.navigationView.getMenu().findItem(R.id.drawer_reqlist) != null) {
            MainActivity.navigationView.getMenu().findItem(R.id.drawer_reqlist).setChecked(true);
        }

    }

    /**
     * Wires the spinner, refresh, FAB and search listeners and chooses between showing the cached
     * list and fetching a new one.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment instance survives configuration changes, so fields such as the status
        // arrays are kept with it.
        setRetainInstance(true);
        context = getContext();
        statusStringArr = getActivity().getResources().getStringArray(R.array.reqStatusStringArr);
        statusIntArr = getActivity().getResources().getIntArray(R.array.reqStatusIntArr);

        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(this);
        setStatusWiseFilter();

        Log.d("DevLog", "RequestListFragment Called");

        // A non-empty cached list is shown straight away; the swipe gesture is the way to reload
        // it from the server.
        if (HelperStatics.cList != null && !HelperStatics.cList.isEmpty()) {
            Log.d("DevLog", "Already there");
            // A department name left in HelperStatics.showComplaintListOfDepart by another screen
            // takes priority over the full list.
            if (!TextUtils.isEmpty(HelperStatics.showComplaintListOfDepart)) {
                filterOnSelectedDept(HelperStatics.showComplaintListOfDepart);
            } else {
                setListWithData(HelperStatics.cList);
            }
        } else {
            // Until the response arrives, only the empty view is visible and the map button stays
            // hidden.
            emptyView.setVisibility(View.VISIBLE);
            listView1.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            Log.d("DevLog", "API Called");
            callComplaintList(true);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectDataAndCallMapDialog();
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Re-filters on every keystroke using the status id at the spinner's current
                // position, so text search and status filter combine.
                filterBySearch(statusIntArr[statusSpin.getSelectedItemPosition()], searchView.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Binds the status labels to the spinner and applies the matching status filter on each
     * selection.
     */
    private void setStatusWiseFilter() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_custom_layout, statusStringArr);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_custom_txtblk_layout);
        statusSpin.setAdapter(spinnerArrayAdapter);
        statusSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 leaves the current list as it is; every other position filters cList
                // by the paired id from statusIntArr.
                if (position != 0) {
                    Log.e("DevLog", "statusIntArr[position] : " + statusIntArr[position]);
                    filterByStatus(statusIntArr[position]);
                } else {
                    Log.e("DevLog", "CHECK : 1");
                }
            }

            // Fallback when the spinner loses its selection: the whole cached list is shown again.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.e("DevLog", "CHECK : 2");
                setListWithData(HelperStatics.cList);
            }
        });
        statusSpinArrow.setOnClickListener(this);
    }

    /**
     * Posts the employee, department, role and auth object to GetComplaintsAPI and hands a
     * non-empty response to parceToList. showProgress is true for the first load and false for
     * swipe refreshes, which already show their own indicator.
     */
    private void callComplaintList(boolean showProgress) {
        BaseActivity.showProgress(context, showProgress);

        // Missing preferences are sent as empty strings; a JSONException while building the body
        // is only printed and the request is still sent.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
            jobj.put("api_auth", BaseActivity.getAuthenticationObject());
            jobj.put("dept_id", BaseActivity.uPrefs.getString("dept_id", ""));
            jobj.put("role_id", BaseActivity.uPrefs.getString("role_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("DevLog", "jobj req for emp_id : " + jobj.optString("emp_id"));

        final com.android.volley.Response.Listener<JSONObject> listener = new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog is dismissed in both listeners before any isAdded check, so
                // it closes even when the fragment has been detached.
                BaseActivity.pd.dismiss();
                if (response.length() > 0) {
                    // getString and the views need an attached fragment, so a response arriving
                    // after the fragment left is dropped.
                    if (isAdded()) {
                        parceToList(response);
                    }
                } else if (isAdded()) {
                    // An empty response object only stops the indicator and shows a toast, and the
                    // current list stays as it was.
                    swipeRefreshLayout.setRefreshing(false);
                    HelperStatics.showToast(context, getString(R.string.request_not_assign), true);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("DevLog", error.toString());
                BaseActivity.pd.dismiss();
                if (isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);
                    HelperStatics.showToast(context, getString(R.string.no_response), true);
                }
            }
        };

        final JsonObjectRequest cListReq = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                BaseActivity.GetComplaintsAPI,
                jobj, listener, errorListener);

        // Each attempt waits up to 30000 ms; the retry count and backoff multiplier keep Volley's
        // defaults.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        cListReq.setRetryPolicy(policy);
        // Clearing the queue's cache before adding the request keeps a stored response from being
        // returned in place of a new one.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(cListReq, "cListReq");
    }

    /**
     * Reads the ComplaintDetails array; a missing key or an empty array shows a toast and pops the
     * back stack, leaving this screen.
     */
    private void parceToList(JSONObject resp) {
        try {
            JSONArray cArr = resp.getJSONArray("ComplaintDetails");
            if (cArr.length() > 0) {
                prepareList(cArr);
            } else {
                ((MainActivity) context).getSupportFragmentManager().popBackStack();
                HelperStatics.showToast(getContext(), getString(R.string.no_data_available), true);
            }
        } catch (JSONException e) {
            Log.d("DevLog", e.toString());
            HelperStatics.showToast(getContext(), getString(R.string.request_not_assign), true);
            ((MainActivity) context).getSupportFragmentManager().popBackStack();
        }
        // Stops the swipe indicator on every path, including the failure ones above.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Replaces the shared cList with the parsed array, so every later filter and the toolbar total
     * work on the new data.
     */
    private void prepareList(JSONArray jArr) {
        emptyView.setVisibility(View.GONE);
        listView1.setVisibility(View.VISIBLE);

        Log.d("DevLog", "prepareList() -  Called");
        HelperStatics.cList = new ArrayList<ComplaintModel>();
        Type rType = new TypeToken<List<ComplaintModel>>() {
        }.getType();
        Gson rGson = new Gson();
        // Gson maps each array element to a ComplaintModel by field name; the ArrayList created
        // just above is discarded here.
        HelperStatics.cList = rGson.fromJson(String.valueOf(jArr), rType);
        if (HelperStatics.cList != null && HelperStatics.cList.size() > 0) {
            // A pending department filter is applied once to the new data, the same choice
            // onActivityCreated makes for the cached list.
            if (!TextUtils.isEmpty(HelperStatics.showComplaintListOfDepart)) {
                filterOnSelectedDept(HelperStatics.showComplaintListOfDepart);
            } else {
                setListWithData(HelperStatics.cList);
            }
        }
    }

    /**
     * Runs on the main thread, which alone may show the map button, and replaces
     * HelperStatics.listMapMarker with markers built from the given list.
     */
    private void extractLocationFromEachComplaint(final List<ComplaintModel> cModelList) {
        // The marker list is rebuilt from scratch for each shown list, so the map only holds the
        // complaints currently displayed.
        HelperStatics.listMapMarker = new ArrayList<MapMarker>();
        for (int i = 0; i < cModelList.size(); i++) {
            double markLat = 0.0, markLng = 0.0;
            MapMarker mMaker = new MapMarker();
            //Location priority: pole, resolved photo, complaint photo, complaint
            String poleLat = cModelList.get(i).getPole_latitude();
            String poleLng = cModelList.get(i).getPole_longitude();
            String resPhotoLat = cModelList.get(i).getResl_photo_lat();
            String resPhotoLng = cModelList.get(i).getResl_photo_log();
            String cmplPhotoLat = cModelList.get(i).getCmpl_photo_lat();
            String cmplPhotoLng = cModelList.get(i).getCmpl_photo_log();
            String cmplLat = cModelList.get(i).getCmpl_lat();
            String cmplLng = cModelList.get(i).getCmpl_log();

            // A pair that passes isValidLatLng but fails to parse leaves both values at 0.0, and
            // the lower-priority sources are not tried for that complaint.
            try {
                if (isValidLatLng(poleLat, poleLng)) {
                    markLat = Double.parseDouble(poleLat);
                    markLng = Double.parseDouble(poleLng);
                } else if (isValidLatLng(resPhotoLat, resPhotoLng)) {
                    markLat = Double.parseDouble(resPhotoLat);
                    markLng = Double.parseDouble(resPhotoLng);
                } else if (isValidLatLng(cmplPhotoLat, cmplPhotoLng)) {
                    markLat = Double.parseDouble(cmplPhotoLat);
                    markLng = Double.parseDouble(cmplPhotoLng);
                } else if (isValidLatLng(cmplLat, cmplLng)) {
                    markLat = Double.parseDouble(cmplLat);
                    markLng = Double.parseDouble(cmplLng);
                }
            } catch (NumberFormatException e) {
            }

            // A complaint gets no marker when either coordinate is exactly 0.0; for example pole
            // values "23.1" and "0" produce no marker.
            if (markLat != 0.0 && markLng != 0.0) {
                try {
                    mMaker.setLatitudeLogitude(markLat, markLng);
                    mMaker.setSnippet(cModelList.get(i).getService_name_hi());
                    mMaker.setTitle("Request Id: " + cModelList.get(i).getCmpl_id());
                    HelperStatics.listMapMarker.add(mMaker);
                } catch (NumberFormatException e) {
                    Log.d("DevLog", "fab list : " + e.toString());
                }
            }
        }
        Log.d("DevLog", "HelperStatics.listMapMarker.size() : " + HelperStatics.listMapMarker.size());
        // The map button is shown only when at least one complaint produced a marker.
        fab.setVisibility(View.GONE);
        if (HelperStatics.listMapMarker.size() > 0) {
            fab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rejects only a null value or the literal text "null" in either coordinate; an empty or
     * non-numeric string still passes and is left for parseDouble.
     */
    private boolean isValidLatLng(String lt, String lng) {
        if (lt == null || lt.equals("null") || lng == null || lng.equals("null")) {
            return false;
        } else
            return true;
    }

    /**
     * Keeps the cList entries whose status id equals statusInt and shows them; an empty or null
     * cList shows a toast instead.
     */
    private void filterByStatus(int statusInt) {
        if (HelperStatics.cList != null && !HelperStatics.cList.isEmpty()) {
            ComplaintModel cmdl;
            List<ComplaintModel> filteredList = new ArrayList<>();
            for (int i = 0; i < HelperStatics.cList.size(); i++) {
                cmdl = HelperStatics.cList.get(i);
                // Entries with a null or empty status id are skipped. Any other status id must be a
                // numeric string for Integer.parseInt.
                if (!TextUtils.isEmpty(cmdl.getCmpl_status_id())) {
                    if (statusInt == Integer.parseInt(cmdl.getCmpl_status_id())) {
                        filteredList.add(cmdl);
                    }
                }
            }
            Log.e("DevLog", "filteredList.size() : " + filteredList.size());
            setListWithData(filteredList);
        } else {
            HelperStatics.showToast(context, "No list to sort", true);
        }
    }

    /**
     * Turns null into "" so the equalsIgnoreCase and contains calls in filterBySearch never run on
     * a null field.
     */
    public String getValidString(String str) {
        if (str == null)
            return "";
        else
            return str;
    }

    /**
     * Builds the list shown for the current search text, with matching rules that depend on
     * whether a status is selected.
     */
    private void filterBySearch(int statusInt, String query) {
        if (HelperStatics.cList != null && !HelperStatics.cList.isEmpty()) {
            ComplaintModel cmdl;
            Log.e("DevLog", "filterBySearch - statusInt : " + statusInt);
            Log.e("DevLog", "filterBySearch - query : " + query);
            List<ComplaintModel> filteredList = new ArrayList<>();
            for (int i = 0; i < HelperStatics.cList.size(); i++) {
                cmdl = HelperStatics.cList.get(i);
                // With no status selected, an entry matches only when one whole field equals the
                // query ignoring case; for example "Water" matches a service name "water" but not
                // "water supply".
                if (statusInt == 0 && statusSpin.getSelectedItemPosition() == 0) {
                    if (getValidString(cmdl.getDept_name_hi()).equalsIgnoreCase(query) ||
                            getValidString(cmdl.getDept_name_en()).equalsIgnoreCase(query) ||
                            getValidString(cmdl.getCmpl_id()).equalsIgnoreCase(query) ||
                            getValidString(cmdl.getService_name_en()).equalsIgnoreCase(query.toLowerCase()) ||
                            getValidString(cmdl.getService_name_hi()).equalsIgnoreCase(query) ||
                            getValidString(cmdl.getStatus_en()).equalsIgnoreCase(query.toLowerCase()) ||
                            getValidString(cmdl.getStatus_hi()).equalsIgnoreCase(query)) {
                        filteredList.add(cmdl);
                    }
                } else {
                    // With a status selected, entries of that status match when a field contains
                    // the query, case-sensitive; an empty query matches all of them, since every
                    // string contains "".
                    if (!TextUtils.isEmpty(cmdl.getCmpl_status_id()) && Integer.parseInt(cmdl.getCmpl_status_id()) == statusInt) {
                        if (getValidString(cmdl.getCmpl_id()).contains(query) ||
                                getValidString(cmdl.getService_name_en()).contains(query) ||
                                getValidString(cmdl.getService_name_hi()).contains(query) ||
                                getValidString(cmdl.getStatus_en()).contains(query) ||
                                getValidString(cmdl.getStatus_hi()).contains(query)) {
                            filteredList.add(cmdl);
                        }
                    }
                }
            }
            Log.e("DevLog", "filteredList.size() : " + filteredList.size());
            setListWithData(filteredList);
        }
    }

    /**
     * Shows only complaints whose English department name equals selDept ignoring case; entries
     * with no English name are skipped.
     */
    private void filterOnSelectedDept(String selDept) {
        // Cleared first, so the department filter is used once and later loads show the full list.
        HelperStatics.showComplaintListOfDepart = "";
        if (HelperStatics.cList != null && !HelperStatics.cList.isEmpty()) {
            Log.d("DevLog", "selDept : " + selDept);
            List<ComplaintModel> selDeptList = new ArrayList<>();
            for (int i = 0; i < HelperStatics.cList.size(); i++) {
                if (HelperStatics.cList.get(i).getDept_name_en() != null) {
                    if (HelperStatics.cList.get(i).getDept_name_en().equalsIgnoreCase(selDept)) {
                        selDeptList.add(HelperStatics.cList.get(i));
                    }
                }
            }
            Log.d("DevLog", "selDeptList : " + selDeptList.size());
            setListWithData(selDeptList);
        }
    }

    /**
     * Shows the given list or the empty view; it is the single place where the adapter, toolbar
     * count and map markers are refreshed.
     */
    private void setListWithData(final List<ComplaintModel> cModelList) {
        Log.e("DevLog", "setListWithData is called");
        MainActivity.toolbar.setTitle("");
        String totReq = getString(R.string.reqListTtl);
        if (cModelList != null && cModelList.size() > 0) {
            // The title shows shown / total, with the total always taken from cList; for example 3
            // matches out of 10 gives "(3 / 10)" in small text.
            totReq = totReq + "<small> (" + cModelList.size() + " / " + HelperStatics.cList.size() + ")</small> ";
            MainActivity.toolbar.setTitle(Html.fromHtml(totReq));
            emptyView.setVisibility(View.GONE);
            listView1.setVisibility(View.VISIBLE);
            Log.e("DevLog", "selDeptList : " + cModelList.size());
            // The click listener captures this cModelList, so a row position always indexes the
            // filtered list that was bound, not cList.
            mAdapter = new ComplaintReCyclerAdapter(context, cModelList);
            listView1.setAdapter(mAdapter);
            listView1.setItemAnimator(new DefaultItemAnimator());
            mAdapter.SetOnItemClickListener(new ComplaintReCyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The selected model is set before navigating so the next page can read it
                    // from HelperStatics.
                    HelperStatics.selectedComplaintModel = new ComplaintModel();
                    Log.d("DevLog", "Clicked complaint id is : " + cModelList.get(position).getCmpl_id());
                    HelperStatics.selectedComplaintModel = cModelList.get(position);
                    (((MainActivity) context)).navigatePage(61);
                    // Runs after navigatePage, using the model just stored, to decide whether to
                    // post a status update.
                    checkForInProgress();
                }
            });
            mAdapter.notifyDataSetChanged();

            // Markers are built only for a non-empty list; the else branch hides the map button
            // directly.
            extractLocationFromEachComplaint(cModelList);
        } else {
            // A null or empty list shows the empty view with the plain title and no count.
            emptyView.setVisibility(View.VISIBLE);
            listView1.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            MainActivity.toolbar.setTitle(totReq);
        }
    }

    /**
     * Posts a status change only when the complaint is assigned and no parseable id in its
     * comma-separated assignee list differs from the user's emp_id. For example assignees "12" and
     * user "12" with status 3 send the update, while "12,15" does not.
     */
    private void checkForInProgress() {
        String assignedToIds = HelperStatics.selectedComplaintModel.getComplaintAssignEmpId();
        if (!TextUtils.isEmpty(assignedToIds)) {
            // Ids are split on commas with no trimming, so " 15" fails parseInt and is skipped by
            // the catch below.
            String[] rOwner = assignedToIds.split(",");
            String user = BaseActivity.uPrefs.getString("emp_id", "0");
            String cStatuss = HelperStatics.selectedComplaintModel.getCmpl_status_id();
            // Both emp_id and the complaint's status id must be numeric strings. emp_id defaults
            // to "0" when it is missing; a missing status id counts as 0, no status.
            int uInt = Integer.parseInt(user);
            int cInt = TextUtils.isEmpty(cStatuss) ? 0 : Integer.parseInt(cStatuss);

            // Becomes true as soon as any assignee id differs from the user's, and it is never
            // reset inside the loop.
            boolean isNotMatched = false;
            for (int i = 0; i < rOwner.length; i++) {
                try {
                    if (uInt != Integer.parseInt(rOwner[i])) {
                        isNotMatched = true;
                    }
                } catch (NumberFormatException e) {
                    Log.d("DevLog", e.toString());
                }
            }
            Log.d("DevLog", "isNotMatched : " + isNotMatched);
            // Status ids 1, 2 and 5 never trigger the update.
            if (!isNotMatched && cInt != 1 && cInt != 2 && cInt != 5) {
                callToRequstStatusUpdate(HelperStatics.selectedComplaintModel);
            }
        }
    }

    /**
     * Posts the complaint id, its department and status "1" to RequestStatusCallAPI, with the
     * user's unumber as both creator and updater. The result is only logged and nothing on screen
     * changes.
     */
    private void callToRequstStatusUpdate(ComplaintModel selCompModel) {
        JSONObject stReqParam = new JSONObject();
        try {
            stReqParam.put("api_auth", BaseActivity.getAuthenticationObject());
            stReqParam.put("cmpl_id", selCompModel.getCmpl_id());
            // The status and created_date are sent as fixed strings; created_date is the literal
            // text "null", not a JSON null.
            stReqParam.put("cmpl_status", "1");
            stReqParam.put("created_date", "null");
            stReqParam.put("created_by", BaseActivity.uPrefs.getString("unumber", ""));
            stReqParam.put("updated_by", BaseActivity.uPrefs.getString("unumber", ""));
            stReqParam.put("dept_id", selCompModel.getDept_id());
        } catch (JSONException e) {
            Log.d("DevLog", "statusPos JSONException : " + e.toString());
        }
        Log.d("DevLog", "statusPos request for cmpl_id : " + stReqParam.optString("cmpl_id"));
        JsonObjectRequest statusRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, BaseActivity.RequestStatusCallAPI, stReqParam,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("DevLog", "statusPos response : " + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("DevLog", "statusPos response error : " + error);
            }
        });
        // No retry policy is set, so this request uses Volley's defaults, unlike the 30000 ms
        // policy of the list request.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(statusRequest, "statusRequest");
    }

    /**
     * A swipe reloads from the server only when a network is reported; otherwise the indicator is
     * stopped at once with a toast.
     */
    @Override
    public void onRefresh() {
        if (BaseActivity.isNetworkConnected(context)) {
            callComplaintList(false);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            HelperStatics.showToast(context, "No Internet", true);
        }
    }

    /**
     * Opens the map page, which relies on HelperStatics.listMapMarker as filled by the last
     * setListWithData call.
     */
    private void CollectDataAndCallMapDialog() {
        Log.d("DevLog", "Clicked FAB : " + HelperStatics.listMapMarker.size());
        ((MainActivity) context).navigatePage(13);
    }

    /**
     * Shared click handler for the fragment; the arrow opens the spinner dropdown as if the
     * spinner itself were tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.statusSpinArrow:
                statusSpin.performClick();
                break;
            default:
        }
    }
}
