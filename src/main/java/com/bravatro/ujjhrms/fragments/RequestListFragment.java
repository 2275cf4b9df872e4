/*
 * Shows a paginated list of complaint requests fetched from the server, with spinners for status,
 * department, zone and sector and a numeric search box for request ids. onActivityCreated starts
 * two lookups on the role/zone/sector API, one filling the zone and sector spinners and one the
 * department and status spinners. It then either reuses the cached list in HelperStatics.cList or
 * asks for a page through callComplaintList. Each page passes from parceToList to prepareList to
 * setListWithData, which binds the adapter, writes the range into the toolbar title and builds the
 * map markers behind the floating button. Filter choices live in fields of this fragment, while
 * the cached list, total count, markers, selected complaint and one-shot filter overrides are
 * HelperStatics statics that other screens also read and write.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
import com.bravatro.ujjhrms.adapters.DepartmentModel;
import com.bravatro.ujjhrms.models.ComplaintModel;
import com.bravatro.ujjhrms.models.RequestStatusModel;
import com.bravatro.ujjhrms.models.SectorList;
import com.bravatro.ujjhrms.models.ZoneModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.utils.MapMarker;
import com.bravatro.ujjhrms.volleyclasses.AppController;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is both the click listener for the spinner arrows and search button and the
 * refresh listener for pulls from the top or bottom of the list.
 */
public class RequestListFragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private RecyclerView listView1;
    private TextView emptyView;
    private FloatingActionButton fab;
    private Spinner statusSpin, zSpinner, sSpinner,departSpin;
    private ImageView statusSpinArrow, zSpinArrow, sSpinArrow,departSpinArrow;
    private LinearLayout statusSpinLay;
    private Context context;
    /**
     * Parallel arrays from resources: the status label at a position in statusStringArr belongs to
     * the status value at the same position in statusIntArr.
     */
    int[] statusIntArr;
    String[] statusStringArr;
    private SwipyRefreshLayout swipeRefreshLayout;
    private ImageButton findBtn;
    AppCompatEditText searchView;
    ComplaintReCyclerAdapter mAdapter;
    /**
     * Page number sent as page_no; pulls move it up or down and any new search sets it back to 1.
     */
    int pageNom = 1;
    /**
     * StartNom and EndNom are the 1-based bounds of the page shown in the title, and listBlockNom
     * is the page size they are counted in.
     */
    private int StartNom = 1;
    private int EndNom = 0;
    private int listBlockNom = 0;
    private ArrayList<RequestStatusModel> statusList;
    /**
     * Department ids in the same order as the department spinner, with a placeholder "0" at index
     * 0 for the prompt entry.
     */
    private String[] dIds;
    private String seleDept="";
    List<ZoneModel> zoneList = new ArrayList<>();
    /**
     * Selected zone, sector and status ids. An empty string means no filter, and that empty value
     * is what the list request sends.
     */
    private String selectedSectorId = "";
    private String selectedZoneId = "";
    private String selectedStatus = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.complaint_list, container, false);
        listView1 = (RecyclerView) view.findViewById(R.id.listView1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView1.setLayoutManager(layoutManager);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        findBtn = (ImageButton) view.findViewById(R.id.findBtn);
        swipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);

        statusSpinLay = (LinearLayout) view.findViewById(R.id.statusSpinLay);
        statusSpin = (Spinner) view.findViewById(R.id.statusSpin);
        statusSpinArrow = (ImageView) view.findViewById(R.id.statusSpinArrow);

        departSpin = (Spinner) view.findViewById(R.id.departSpin);
        departSpinArrow = (ImageView) view.findViewById(R.id.departSpinArrow);

        searchView = (AppCompatEditText) view.findViewById(R.id.searchBar);
        searchView.setSingleLine(true);
        // Numeric keyboard only, since the box is used to search by request id.
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);

        zSpinner = (Spinner) view.findViewById(R.id.zSpinner);
        sSpinner = (Spinner) view.findViewById(R.id.sSpinner);
        zSpinArrow = (ImageView) view.findViewById(R.id.zSpinArrow);
        sSpinArrow = (ImageView) view.findViewById(R.id.sSpinArrow);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivity exposes its toolbar and drawer as statics, so these calls need that
        // activity to have already set them.
        MainActivity.toolbar.setTitle(R.string.reqListTtl);
        if (MainActivity.navigationView.getMenu().findItem(R.id.drawer_reqlist) != null) {
            MainActivity.navigationView.getMenu().findItem(R.id.drawer_reqlist).setChecked(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps page and filter fields across a configuration change, while
        // onCreateView still builds new views each time.
        setRetainInstance(true);
        context = getContext();

        // Read here rather than in onCreateView because setDepartmentFilter and the search watcher
        // both index into these arrays.
        statusStringArr = getActivity().getResources().getStringArray(R.array.reqStatusStringArr);
        statusIntArr = getActivity().getResources().getIntArray(R.array.reqStatusIntArr);

        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(this);
        findBtn.setOnClickListener(this);

        loadSpinnerData();
        CallToDepartmentData();

        Log.d("AppLog", "RequestListFragment Called");
        // A non-empty cached list is shown without a network call unless another screen left a
        // one-shot department, sector or zone filter. Those filters need a fresh request, and
        // callComplaintList consumes them.
        if (HelperStatics.cList != null && !HelperStatics.cList.isEmpty()) {
            Log.d("AppLog", "Already there");
            Log.d("AppLog", "HelperStatics.showComplaintListOfDepart : " + HelperStatics.showComplaintListOfDepart);
            Log.d("AppLog", "HelperStatics.showComplaintListSector : " + HelperStatics.showComplaintListSector);
            Log.d("AppLog", "HelperStatics.showComplaintListZone : " + HelperStatics.showComplaintListZone);
            if (TextUtils.isEmpty(HelperStatics.showComplaintListOfDepart)
                    && TextUtils.isEmpty(HelperStatics.showComplaintListSector)
                    && TextUtils.isEmpty(HelperStatics.showComplaintListZone)) {
                setListWithData(HelperStatics.cList);
            } else {
                callComplaintList(true);
            }
        } else {
            // With nothing cached the empty view shows until the first page arrives.
            emptyView.setVisibility(View.VISIBLE);
            listView1.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            Log.d("AppLog", "API Called");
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so any deletion restores the
                // full cached list, while typing filters it in memory without a request.
                if (count == 0) {
                    setListWithData(HelperStatics.cList);
                } else {
                    // The position is -1 until the status spinner has an adapter, which only
                    // happens once the department response has arrived.
                    if (statusSpin.getSelectedItemPosition() != -1) {
                        filterBySearch(statusIntArr[statusSpin.getSelectedItemPosition()], searchView.getText().toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Posts employee and role ids to the role/zone/sector API and uses only its departmentList. A
     * "false" result shows the server message, and network errors are ignored.
     */
    private void CallToDepartmentData() {
        JSONObject dObj = new JSONObject();
        try {
            dObj.put("api_auth", BaseActivity.getAuthenticationObject());
            dObj.put("emp_id", BaseActivity.uPrefs.getString("emp_id",""));
            dObj.put("role_id", BaseActivity.uPrefs.getString("role_id",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("AppLog", "dObj : " + dObj);
        JsonObjectRequest depReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.RoleZoneSectorAPI, dObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.length() > 0) {
                            if (response.optString("result").equalsIgnoreCase("false")) {
                                HelperStatics.showToast(context, response.optString("message"), true);
                            } else {
                                getDepartments(response.optJSONArray("departmentList"));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        AppController.getInstance().addToRequestQueue(depReq, "depReq");

        // The status and department arrows are wired here, as soon as the request is queued, not
        // in the response handler.
        statusSpinArrow.setOnClickListener(this);
        departSpinArrow.setOnClickListener(this);
    }
    /**
     * Gson turns the departmentList JSON array into DepartmentModel objects, which then fill the
     * department spinner.
     */
    private void getDepartments(JSONArray dList) {
        Type dType = new TypeToken<List<DepartmentModel>>() {
        }.getType();
        Gson dGson = new Gson();
        List<DepartmentModel> depList = dGson.fromJson(String.valueOf(dList), dType);
        setDepartmentFilter(depList);

    }
    private void setDepartmentFilter(List<DepartmentModel> dList) {
        // One more slot than departments, for the prompt entry at index 0; two departments give
        // arrays of length 3.
        String[] dNames = new String[dList.size() + 1];
        dIds = new String[dList.size() + 1];

        dNames[0] = getString(R.string.select_department);
        dIds[0] = "0";

        for (int i = 0; i < dList.size(); i++) {
            dNames[i + 1] = HelperStatics.isHindi ? dList.get(i).getDept_name_hi() : dList.get(i).getDept_name_en();
            dIds[i + 1] = dList.get(i).getDept_id();
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_custom_layout, dNames);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_custom_txtblk_layout);
        departSpin.setAdapter(spinnerArrayAdapter);
        departSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The prompt entry clears the filter instead of sending the placeholder "0".
                if (position != 0) {
                    Log.e("AppLog", "dIds[position] : " + dIds[position]);
                    seleDept = dIds[position];
                } else {
                    seleDept = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                seleDept = "";
            }
        });
        // The status spinner is filled here as well, so it only gets its entries after a
        // successful department response.
        ArrayAdapter<String> statusArrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_custom_layout, statusStringArr);
        statusArrayAdapter.setDropDownViewResource(R.layout.spinner_custom_txtblk_layout);
        statusSpin.setAdapter(statusArrayAdapter);
        statusSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of the status spinner means no status filter; any other position
                // sends the matching value from statusIntArr as a string.
                if (position != 0) {
                    Log.e("AppLog", "statusIntArr[position] : " + statusIntArr[position]);
                    selectedStatus = String.valueOf(statusIntArr[position]);
                } else {
                    selectedStatus = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedStatus = "";
            }
        });
    }



    /**
     * Builds the list request from the user's stored ids, the page number, the search text and the
     * filter fields, then queues it. Responses refill the shared cache and the view only while the
     * fragment is still added.
     */
    private void callComplaintList(boolean showProgress) {
        // The dialog is only shown when showProgress is true, but both response handlers dismiss
        // BaseActivity.pd.
        BaseActivity.showProgress(context, showProgress);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("emp_id", BaseActivity.uPrefs.getString("emp_id",""));
            jobj.put("api_auth", BaseActivity.getAuthenticationObject());
            jobj.put("dept_id", BaseActivity.uPrefs.getString("dept_id",""));
            jobj.put("role_id", BaseActivity.uPrefs.getString("role_id",""));
            // The server pages the results, so only this page's rows come back.
            jobj.put("page_no", String.valueOf(pageNom));
            jobj.put("search_cmpl_id", searchView.getText().toString());
            Log.e("AppLog", "HelperStatics.showComplaintListOfDepart : " + HelperStatics.showComplaintListOfDepart);
            jobj.put("search_status_id", selectedStatus);
            // Each override from HelperStatics wins over the spinner choice and is then cleared,
            // so it is used for exactly one request and later requests fall back to the spinners.
            if (TextUtils.isEmpty(HelperStatics.showComplaintListSector)) {
                jobj.put("search_sector_id", selectedSectorId);
            } else {
                jobj.put("search_sector_id", HelperStatics.showComplaintListSector);
                HelperStatics.showComplaintListSector = "";
            }
            if (TextUtils.isEmpty(HelperStatics.showComplaintListZone)) {
                jobj.put("search_zone_id", selectedZoneId);
            } else {
                jobj.put("search_zone_id", HelperStatics.showComplaintListZone);
                HelperStatics.showComplaintListZone = "";
            }
            if(TextUtils.isEmpty(HelperStatics.showComplaintListOfDepart)){
                jobj.put("search_dept_id", seleDept);
            }else {
                jobj.put("search_dept_id", HelperStatics.showComplaintListOfDepart);
                HelperStatics.showComplaintListOfDepart = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("AppLog", "jobj req : " + jobj);
        JsonObjectRequest cListReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.NewPaginatedComplaintListAPI, jobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        BaseActivity.pd.dismiss();
                        // An empty JSON object counts as no data: the cache is cleared and the
                        // empty view shown. isAdded guards getString and view access, because the
                        // reply may arrive after the fragment has been detached.
                        if (response.length() > 0) {
                            if (isAdded()) {
                                parceToList(response);
                            }
                        } else {
                            HelperStatics.cList.clear();
                            if (isAdded()) {
                                swipeRefreshLayout.setRefreshing(false);
                                setListWithData(HelperStatics.cList);
                                HelperStatics.showToast(context, getString(R.string.request_not_assign), true);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("AppLog", error.toString());
                BaseActivity.pd.dismiss();
                // On failure the shared cache is also emptied, so returning to this screen
                // triggers a new request instead of showing old rows.
                HelperStatics.cList.clear();
                if (isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);
                    setListWithData(HelperStatics.cList);
                    HelperStatics.showToast(context, getString(R.string.no_response), true);
                }
            }
        });

        int socketTimeout = 30000;//30 seconds
        // 30 second timeout with one retry; Volley grows the timeout by the 1.0 multiplier, so the
        // retry may wait up to 60 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        cListReq.setRetryPolicy(policy);
        // Clearing the whole queue cache keeps a cached copy from answering this request.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(cListReq, "cListReq");
    }

    /**
     * Stores the server's total count for the title, then fills the list from ComplaintDetails.
     */
    private void parceToList(JSONObject resp) {
        try {
            HelperStatics.totalRequests = resp.optString("TotalComplaintCount");
            JSONArray cArr = resp.getJSONArray("ComplaintDetails");
            // A page with no rows pops this fragment off the back stack instead of showing an
            // empty page.
            if (cArr.length() > 0) {
                prepareList(cArr);
            } else {
                ((MainActivity) context).getSupportFragmentManager().popBackStack();
                HelperStatics.showToast(getContext(), getString(R.string.no_data_available), true);
            }
        } catch (JSONException e) {
            // A missing ComplaintDetails array lands here and shows an empty list.
            Log.d("AppLog", e.toString());
            HelperStatics.showToast(getContext(), getString(R.string.request_not_assign), true);
            HelperStatics.cList.clear();
            setListWithData(HelperStatics.cList);
        }
        // Runs on every path, so the refresh spinner always stops once the response is handled.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Turns one page of JSON rows into ComplaintModel objects with Gson and makes them the shared
     * cache before displaying them.
     */
    private void prepareList(JSONArray jArr) {
        emptyView.setVisibility(View.GONE);
        listView1.setVisibility(View.VISIBLE);
        Log.d("AppLog", "prepareList() -  Called");
        Type rType = new TypeToken<List<ComplaintModel>>() {
        }.getType();
        Gson rGson = new Gson();
        List<ComplaintModel> paginatedList = rGson.fromJson(String.valueOf(jArr), rType);
        // The cache is replaced, not appended to, so it only ever holds the latest page and
        // in-memory filters search just that page.
        HelperStatics.cList = new ArrayList<>();
        HelperStatics.cList.addAll(paginatedList);
        // Safe to clear because addAll copied the element references into cList.
        paginatedList.clear();
        Log.e("AppLog", "HelperStatics.cList.size() -------> " + HelperStatics.cList.size());

        if (HelperStatics.cList != null && HelperStatics.cList.size() > 0) {
            setListWithData(HelperStatics.cList);
        }
    }

    // Builds map markers, preferring pole, then resolution photo, then complaint photo, then complaint location.
    private void extractLocationFromEachComplaint(final List<ComplaintModel> cModelList) {
        HelperStatics.listMapMarker = new ArrayList<>();
        for (int i = 0; i < cModelList.size(); i++) {
            // Zero means no usable coordinate; a parse failure below leaves it at zero, and then
            // the complaint gets no marker.
            double markLat = 0.0;
            double markLng = 0.0;
            MapMarker mMaker = new MapMarker();
            String poleLat = cModelList.get(i).getPole_latitude();
            String poleLng = cModelList.get(i).getPole_longitude();
            String resPhotoLat = cModelList.get(i).getResl_photo_lat();
            String resPhotoLng = cModelList.get(i).getResl_photo_log();
            String cmplPhotoLat = cModelList.get(i).getCmpl_photo_lat();
            String cmplPhotoLng = cModelList.get(i).getCmpl_photo_log();
            String cmplLat = cModelList.get(i).getCmpl_lat();
            String cmplLng = cModelList.get(i).getCmpl_log();

            // A NumberFormatException, for example from an empty string, ends the fallback chain
            // for this complaint instead of trying the next source.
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

            // Either coordinate being exactly 0.0 drops the marker. If the latitude parsed but the
            // longitude failed, the longitude stays 0.0 and the complaint is skipped.
            if (markLat != 0.0 && markLng != 0.0) {
                try {
                    mMaker.setLatitudeLogitude(markLat, markLng);
                    mMaker.setSnippet(cModelList.get(i).getService_name_hi());
                    mMaker.setTitle("Request Id: " + cModelList.get(i).getCmpl_id());
                    HelperStatics.listMapMarker.add(mMaker);
                } catch (NumberFormatException e) {
                    Log.d("AppLog", "fab list : " + e.toString());
                }
            }
        }
        Log.d("AppLog", "HelperStatics.listMapMarker.size() : " + HelperStatics.listMapMarker.size());
        fab.setVisibility(View.GONE);
        // The map button appears only when at least one marker was built.
        if (HelperStatics.listMapMarker.size() > 0) {
            fab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Treats a null reference and the literal text "null" as missing; an empty string passes here
     * and then fails to parse.
     */
    private boolean isValidLatLng(String lt, String lng) {
        return lt != null && !lt.equals("null") && lng != null && !lng.equals("null");
    }

    /**
     * Keeps the cached complaints whose status id parses to statusInt and shows them; rows without
     * a status id are skipped.
     */
    private void filterByStatus(int statusInt) {
        if (HelperStatics.cList != null && !HelperStatics.cList.isEmpty()) {
            List<ComplaintModel> filteredList = new ArrayList<>();
            for (int i = 0; i < HelperStatics.cList.size(); i++) {
                ComplaintModel cmdl = HelperStatics.cList.get(i);
                if (!TextUtils.isEmpty(cmdl.getCmpl_status_id())) {
                    if (statusInt == Integer.parseInt(cmdl.getCmpl_status_id())) {
                        filteredList.add(cmdl);
                    }
                }
            }
            Log.e("AppLog", "filteredList.size() : " + filteredList.size());
            setListWithData(filteredList);
        } else {
            HelperStatics.showToast(context, "No list to sort", true);
        }
    }

    /**
     * Maps null to an empty string so the search comparisons below can call methods on every
     * field.
     */
    public String getValidString(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * Filters the cached page in memory and shows the matches, or does nothing when there is no
     * cache.
     */
    private void filterBySearch(int statusInt, String query) {
        if (HelperStatics.cList != null && !HelperStatics.cList.isEmpty()) {
            Log.e("AppLog", "filterBySearch - statusInt : " + statusInt);
            Log.e("AppLog", "filterBySearch - query : " + query);

            List<ComplaintModel> filteredList = new ArrayList<>();
            for (int i = 0; i < HelperStatics.cList.size(); i++) {
                ComplaintModel cmdl = HelperStatics.cList.get(i);
                // With the first status entry selected and a value of 0, most fields must equal
                // the query ignoring case, and only the Hindi department name uses contains. So
                // query "123" matches id "123" but not "1234".
                if (statusInt == 0 && statusSpin.getSelectedItemPosition() == 0) {
                    if (getValidString(cmdl.getDept_name_hi()).contains(query) ||
                            getValidString(cmdl.getDept_name_en()).equalsIgnoreCase(query) ||
                            getValidString(cmdl.getCmpl_id()).equalsIgnoreCase(query) ||
                            getValidString(cmdl.getService_name_en()).equalsIgnoreCase(query.toLowerCase()) ||
                            getValidString(cmdl.getService_name_hi()).equalsIgnoreCase(query) ||
                            getValidString(cmdl.getStatus_en()).equalsIgnoreCase(query.toLowerCase()) ||
                            getValidString(cmdl.getStatus_hi()).equalsIgnoreCase(query)) {
                        filteredList.add(cmdl);
                    }
                } else {
                    // With a status chosen, the row's status id must equal statusInt and the query
                    // only needs to appear inside one field, so "123" also matches id "1234".
                    if (!TextUtils.isEmpty(cmdl.getCmpl_status_id())) {
                        if (Integer.parseInt(cmdl.getCmpl_status_id()) == statusInt) {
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
            }


            Log.e("AppLog", "filteredList.size() : " + filteredList.size());
            setListWithData(filteredList);
        }
    }

    /**
     * Keeps cached rows whose English department name equals selDept ignoring case, after clearing
     * any pending department override.
     */
    private void filterOnSelectedDept(String selDept) {
        HelperStatics.showComplaintListOfDepart = "";
        if (HelperStatics.cList != null && !HelperStatics.cList.isEmpty()) {
            Log.d("AppLog", "selDept : " + selDept);
            List<ComplaintModel> selDeptList = new ArrayList<>();
            for (int i = 0; i < HelperStatics.cList.size(); i++) {
                if (HelperStatics.cList.get(i).getDept_name_en() != null) {
                    if (HelperStatics.cList.get(i).getDept_name_en().equalsIgnoreCase(selDept)) {
                        selDeptList.add(HelperStatics.cList.get(i));
                    }
                }
            }
            Log.d("AppLog", "selDeptList : " + selDeptList.size());
            setListWithData(selDeptList);
        }
    }



    /**
     * Shows the given list and updates the toolbar title, the empty view and the map button to
     * match; an empty or null list switches to the empty view.
     */
    private void setListWithData(final List<ComplaintModel> cModelList) {
        Log.e("AppLog", "setListWithData is called");
        MainActivity.toolbar.setTitle("");
        String totReq = getString(R.string.reqListTtl);
        if (cModelList != null && cModelList.size() > 0) {
            // listBlockNom is the largest list shown, a full page. The range in the title is that
            // of the page shown, so a short last page of 26 shows 21 - 26.
            listBlockNom = Math.max(listBlockNom, cModelList.size());
            StartNom = (pageNom - 1) * listBlockNom + 1;
            EndNom = StartNom + cModelList.size() - 1;
            // The from–to range is only shown when no zone, sector or department filter is set;
            // otherwise the title shows just the server total.
            if (TextUtils.isEmpty(selectedZoneId) && TextUtils.isEmpty(selectedSectorId) && TextUtils.isEmpty(seleDept)) {
                totReq += "<small> (" + StartNom + " - " + EndNom + " / " + HelperStatics.totalRequests + ")</small> ";
            } else {
                totReq += "<small> ( Total - " + HelperStatics.totalRequests + ")</small> ";
            }
            MainActivity.toolbar.setTitle(Html.fromHtml(totReq));
            emptyView.setVisibility(View.GONE);
            listView1.setVisibility(View.VISIBLE);

            Log.e("AppLog", "selDeptList : " + cModelList.size());
            // A new adapter is made on every call, so the recycler view always shows exactly
            // cModelList.
            mAdapter = new ComplaintReCyclerAdapter(context, cModelList);
            listView1.setAdapter(mAdapter);
            listView1.setItemAnimator(new DefaultItemAnimator());
            // A click records the complaint in HelperStatics for the next screen, asks the
            // activity to navigate, and then may mark the request as in progress.
            mAdapter.SetOnItemClickListener(new ComplaintReCyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    HelperStatics.selectedComplaintModel = new ComplaintModel();
                    Log.d("AppLog", "Clicked complaint id is : "+cModelList.get( position ).getCmpl_id());
                    HelperStatics.selectedComplaintModel = cModelList.get(position);
                    ((MainActivity) context).navigatePage(61);
                    checkForInProgress();
                }
            });
            mAdapter.notifyDataSetChanged();
            // Markers are built on the main thread, which alone may show the map button, and
            // HelperStatics.listMapMarker is replaced at the start of each run.
            extractLocationFromEachComplaint(cModelList);
        } else {
            // The empty branch also hides the map button, because no markers are built for an
            // empty list.
            emptyView.setVisibility(View.VISIBLE);
            listView1.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            MainActivity.toolbar.setTitle(totReq);
        }
    }

    /**
     * Sends a status update for the selected complaint only when every assigned employee id equals
     * the user's emp_id and its status is not 1, 2 or 5.
     */
    private void checkForInProgress(){
        String assignedToIds = HelperStatics.selectedComplaintModel.getComplaintAssignEmpId();
        if (!TextUtils.isEmpty(assignedToIds)) {
            // Assignees come as a comma-separated list. With user 12, "12" or "12,12" match, but
            // "12,15" sets isNotMatched because 15 differs.
            String[] rOwner = assignedToIds.split(",");
            String user = BaseActivity.uPrefs.getString("emp_id","0");
            String cStatuss = HelperStatics.selectedComplaintModel.getCmpl_status_id();

            // The stored emp_id defaults to "0" when absent, and an empty complaint status is
            // treated as 0, which leads to an update.
            int uInt = Integer.parseInt(user);
            int cInt = TextUtils.isEmpty(cStatuss) ? 0 : Integer.parseInt(cStatuss);
            boolean isNotMatched = false;
            // Entries that are not numbers are logged and skipped, so they neither match nor block
            // a match.
            for (int i = 0; i < rOwner.length; i++) {
                try {
                    if (uInt != Integer.parseInt(rOwner[i])) {
                        isNotMatched = true;
                    }
                } catch (NumberFormatException e) {
                    Log.d("AppLog", e.toString());
                }
            }

            Log.d("AppLog", "isNotMatched : " + isNotMatched);
            // No assignee id differed from the user; statuses 1, 2 and 5 are left alone.
            if (!isNotMatched) {
                if (cInt != 1 && cInt != 2 && cInt != 5) {
                    callToRequstStatusUpdate(HelperStatics.selectedComplaintModel);
                }
            }
        }
    }

    /**
     * Posts a status change for the complaint with the user's stored "unumber" as creator and
     * updater; the response and any error are ignored.
     */
    private void callToRequstStatusUpdate(ComplaintModel selCompModel) {
        JSONObject stReqParam = new JSONObject();
        try {
            stReqParam.put("api_auth", BaseActivity.getAuthenticationObject());
            stReqParam.put("cmpl_id", selCompModel.getCmpl_id());
            // The status is always sent as "1" and created_date as the literal text "null".
            stReqParam.put("cmpl_status", "1");
            stReqParam.put("created_date", "null");

            stReqParam.put("created_by", BaseActivity.uPrefs.getString("unumber",""));

            stReqParam.put("updated_by", BaseActivity.uPrefs.getString("unumber",""));
            stReqParam.put("dept_id", selCompModel.getDept_id());
        } catch (JSONException e) {
            Log.d("AppLog", "statusPos JSONException : " + e.toString());
        }
        Log.d("AppLog", "statusPos request : " + stReqParam);

        JsonObjectRequest statusRequest = new JsonObjectRequest(Request.Method.POST, BaseActivity.RequestStatusCallAPI, stReqParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject resp) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(statusRequest, "statusRequest");
    }


    /**
     * The markers were already put in HelperStatics.listMapMarker by setListWithData, so this only
     * logs their count and hands navigation to the activity.
     */
    private void CollectDataAndCallMapDialog() {
        Log.d("AppLog", "Clicked FAB : " + HelperStatics.listMapMarker.size());
        ((MainActivity) context).navigatePage(13);
    }

    @Override
    public void onClick(View v) {
        // The arrow images next to each spinner open that spinner's dropdown; the zone and sector
        // arrows only respond once their spinners have been loaded.
        switch (v.getId()) {
            case R.id.statusSpinArrow:
                statusSpin.performClick();
                break;
            case R.id.departSpinArrow:
                departSpin.performClick();
                break;
            case R.id.zSpinArrow:
                zSpinner.performClick();
                break;
            case R.id.sSpinArrow:
                sSpinner.performClick();
                break;
            case R.id.findBtn:
                goForRequestId();
                break;
        }
    }

    /**
     * Any selected filter, or else some search text, restarts from page 1 with a new request; with
     * neither, the search box shows a required-field error.
     */
    private void goForRequestId() {
        if (!TextUtils.isEmpty(selectedStatus) || !TextUtils.isEmpty(selectedZoneId) || !TextUtils.isEmpty(selectedSectorId) || !TextUtils.isEmpty(seleDept)) {
            pageNom = 1;
            callComplaintList(true);
        } else {
            if (searchView.getText().toString().length() > 0) {
                pageNom = 1;
                callComplaintList(true);
            } else {
                searchView.setError(getString(R.string.error_field_required));
            }
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // A pull from the bottom asks for the next page_no, a pull from the top for the previous
        // one; setListWithData works out the range shown when the page arrives.
        if (BaseActivity.isNetworkConnected(context)) {
            if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                StartNom = EndNom + 1;
                EndNom += listBlockNom;
                pageNom++;
            } else {
                pageNom--;
                // Pulling from the top on page 1 does not go below 1; instead it clears every
                // filter and the search text and reloads the first page.
                if (pageNom <= 0) {
                    pageNom = 1;
                    EndNom = listBlockNom;
                    resetSpinners();
                } else {
                    EndNom -= listBlockNom;
                    StartNom -= listBlockNom;
                }
            }
            callComplaintList(false);
        } else {
            // Without a network the page number is left unchanged and the refresh spinner is
            // stopped.
            swipeRefreshLayout.setRefreshing(false);
            HelperStatics.showToast(context, "No Internet", true);
        }
    }

    /**
     * Clears the search text and every filter field and puts each spinner back on its prompt
     * entry.
     */
    private void resetSpinners() {
        // Clearing the text also fires the search watcher with count 0, which redraws the cached
        // list before the new page arrives.
        searchView.setText("");
        seleDept = "";
        selectedZoneId = "";
        selectedSectorId = "";
        selectedStatus = "";
        departSpin.setSelection(0);
        zSpinner.setSelection(0);
        statusSpin.setSelection(0);

        // The sector spinner may have no adapter, because picking the zone prompt removes it.
        if (sSpinner.getAdapter() != null) {
            sSpinner.setSelection(0);
        }
    }

    /**
     * Posts the same ids as the department lookup to the role/zone/sector API and builds the zone
     * spinner from its zoneList; errors are only logged.
     */
    private void loadSpinnerData() {
        JSONObject masterReq = new JSONObject();
        try {
            masterReq.put("api_auth", BaseActivity.getAuthenticationObject());
            masterReq.put("emp_id", BaseActivity.uPrefs.getString("emp_id",""));
            masterReq.put("role_id", BaseActivity.uPrefs.getString("role_id",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest zsReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.RoleZoneSectorAPI, masterReq,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // An empty response object leaves the zone spinner unset, and so its arrow
                        // stays unwired.
                        if (response.length() > 0) {
                            JSONArray zAr = response.optJSONArray("zoneList");
                            Type zType = new TypeToken<List<ZoneModel>>() {
                            }.getType();
                            Gson zGson = new Gson();
                            zoneList = zGson.fromJson(String.valueOf(zAr), zType);
                            if (zoneList.size() > 0) {
                                loadZoneSpin(zoneList);
                            }
                            Log.d("AppLog", "zoneList : " + zoneList.size());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("AppLog", "zsReq : " + error);
            }
        });
        Log.d("AppLog", "masterReq : " + masterReq);
        AppController.getInstance().addToRequestQueue(zsReq, "zsReq");
    }

    /**
     * Fills the zone spinner with a prompt followed by zone names in Hindi or English according to
     * HelperStatics.isHindi.
     */
    private void loadZoneSpin(final List<ZoneModel> zoneList) {
        String[] zAr = new String[zoneList.size() + 1];
        zAr[0] = getString(R.string.select_zone);
        for (int i = 0; i < zoneList.size(); i++) {
            zAr[i + 1] = HelperStatics.isHindi ? zoneList.get(i).getZone_name_hi() : zoneList.get(i).getZone_name_en();
        }
        ArrayAdapter<String> zAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, zAr);
        zAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zSpinner.setAdapter(zAdapter);
        zSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the zone always resets the sector choice, so a sector from another zone
                // is never kept.
                sSpinner.setSelection(0);

                if (position != 0) {
                    // The prompt takes position 0, so position 3 maps to zoneList.get(2); the
                    // chosen zone's sectors then fill the sector spinner.
                    selectedZoneId = zoneList.get(position - 1).getZone_id();
                    loadSectorSpin(zoneList.get(position - 1).getSectorList());
                } else {
                    // Picking the prompt removes the sector list and clears both the zone and
                    // sector filters.
                    sSpinner.setSelection(0);
                    sSpinner.setAdapter(null);
                    selectedZoneId = "";
                    selectedSectorId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                sSpinner.setSelection(0);
                sSpinner.setAdapter(null);
                selectedZoneId = "";
                selectedSectorId = "";
            }
        });
        zSpinArrow.setOnClickListener(this);
    }

    /**
     * Fills the sector spinner with a prompt followed by the given zone's sectors and wires its
     * arrow.
     */
    private void loadSectorSpin(final ArrayList<SectorList> secList) {
        Log.d("AppLog", "secList : " + secList.size());
        String[] sAr = new String[secList.size() + 1];
        sAr[0] = getString(R.string.select_sector);
        for (int i = 0; i < secList.size(); i++) {
            sAr[i + 1] = HelperStatics.isHindi ? secList.get(i).getSector_name_hi() : secList.get(i).getSector_name_en();
        }
        ArrayAdapter<String> sAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, sAr);
        sAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sSpinner.setAdapter(sAdapter);
        sSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same offset as the zone spinner: position n selects secList.get(n - 1), and the
                // prompt clears the sector filter.
                if (position != 0) {
                    selectedSectorId = secList.get(position - 1).getSector_id();
                } else {
                    selectedSectorId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedSectorId = "";
            }
        });
        sSpinArrow.setOnClickListener(this);
    }
}
