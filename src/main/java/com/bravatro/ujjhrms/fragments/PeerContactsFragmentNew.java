/*
 * Lets the user narrow peer contacts by zone, sector, department and designation, fetch the
 * matching contacts from the server, and pick some of them to text. When the activity is created,
 * two master-data requests go out: one returns zones with their sectors, the other departments
 * with their designations plus a head-designation list. The responses fill four spinners, whose
 * selection listeners write the chosen ids into fields. The load button turns those ids into a
 * contact request, whose result goes into the static MainActivity.peerContList, is shown through a
 * ContactRecyclerAdapter, and is restored from there when the view is rebuilt. A switch moves the
 * adapter between its two modes; in select mode a select-all toggle and an SMS button gather phone
 * numbers into a comma-separated string for a dialog.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.bravatro.ujjhrms.adapters.ContactRecyclerAdapter;
import com.bravatro.ujjhrms.adapters.DepartmentModel;
import com.bravatro.ujjhrms.models.ContactCardModel;
import com.bravatro.ujjhrms.models.DesignationModel;
import com.bravatro.ujjhrms.models.SectorList;
import com.bravatro.ujjhrms.models.ZoneModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the load button and the four spinner arrow icons; onClick tells
 * them apart by view id.
 */
public class PeerContactsFragmentNew extends Fragment implements View.OnClickListener {
    Button loadContBtn;
    private LinearLayout btnBar, filterLay;

    private ContactRecyclerAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private Button smsBtn;
    private SwitchCompat selSwitch;
    /**
     * Passed as the adapter's third argument in populateContactList, so results from a new search
     * keep the mode last set by the switch: true while the switch is off.
     */
    boolean isCallSelected=true;

    private ToggleButton tglBtn;
    private TextView search_by_category, disclaimTxt;
    private RelativeLayout dSpinLay;
    private TextView emptyView;

    private String SEARCH_BY_CATEGORY_TYPE = "";
    private ImageView zSpinArrow, sSpinArrow, dSpinArrow, desSpinArrow;
    private Spinner zSpinner, sSpinner, dSpinner, desSpinner;

    private Context context;

    /**
     * Both lists are replaced wholesale by Gson output in the master responses; the spinner
     * listeners capture the list they were built from, so spinner positions stay aligned with it.
     */
    List<DepartmentModel> depList = new ArrayList<>();
    List<ZoneModel> zoneList = new ArrayList<>();

    /**
     * Empty string means no choice. Each of these ids is written only by a spinner listener and
     * read only when the contact request is built; spinner position 0 is always the prompt, so
     * position p maps to list item p - 1.
     */
    private String selectedZoneId = "";
    private String selectedSectorId = "";

    private String selectedDepartmentId = "";
    private String selectedDesignationId = "";

    /**
     * Parallel lists filled by parsing(): index 0 holds the prompt with id "0" and index i + 1 the
     * i-th head designation's name and role_id, so one spinner position indexes both. The Set
     * named desList inside loadDepSpin is a separate local variable.
     */
    ArrayList<String> desList = new ArrayList<>(), desIdList = new ArrayList<>();

    /**
     * Last HeadDesignationList received, kept so that choosing the department prompt can rebuild
     * the full designation spinner through parsing().
     */
    JSONArray MainjsonArray = new JSONArray();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only called because onActivityCreated sets setHasOptionsMenu(true); onDestroyView
        // switches it off again.
        inflater.inflate(R.menu.sort_zonesector, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The sort item toggles the filter panel between shown and gone; true is returned for
        // every item, including unmatched ones.
        switch (id) {
            case R.id.action_sortzones:
                if (filterLay.getVisibility() == View.VISIBLE)
                    filterLay.setVisibility(View.GONE);
                else filterLay.setVisibility(View.VISIBLE);
                break;
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views here; listeners and data loading wait for onActivityCreated, when
        // the activity context is available.
        View v = inflater.inflate(R.layout.frag_contacts_filter, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        disclaimTxt = (TextView) v.findViewById(R.id.disclaimTxt);
        smsBtn = (Button) v.findViewById(R.id.smsBtn);
        emptyView = (TextView) v.findViewById(R.id.empty_view);
        selSwitch = (SwitchCompat) v.findViewById(R.id.selSwitch);
        // The select switch and the SMS button bar stay hidden until a list is shown and select
        // mode is chosen.
        selSwitch.setVisibility(View.GONE);
        btnBar = (LinearLayout) v.findViewById(R.id.btnBar);
        btnBar.setVisibility(View.GONE);

        tglBtn = (ToggleButton) v.findViewById(R.id.tglBtn);

        dSpinLay = (RelativeLayout) v.findViewById(R.id.dSpinLay);
        search_by_category = (TextView) v.findViewById(R.id.search_by_category);
        zSpinner = (Spinner) v.findViewById(R.id.zSpinner);
        sSpinner = (Spinner) v.findViewById(R.id.sSpinner);
        dSpinner = (Spinner) v.findViewById(R.id.dSpinner);
        desSpinner = (Spinner) v.findViewById(R.id.desSpinner);

        zSpinArrow = (ImageView) v.findViewById(R.id.zSpinArrow);
        sSpinArrow = (ImageView) v.findViewById(R.id.sSpinArrow);
        dSpinArrow = (ImageView) v.findViewById(R.id.dSpinArrow);
        desSpinArrow = (ImageView) v.findViewById(R.id.desSpinArrow);

        loadContBtn = (Button) v.findViewById(R.id.loadContBtn);
        filterLay = (LinearLayout) v.findViewById(R.id.filterLay);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // The activity is kept as context because adapters and toasts are created later inside
        // asynchronous callbacks.
        context = getActivity();

        mRecyclerView.setHasFixedSize(true);

        // Both master requests are queued here; their responses arrive later and fill the spinners
        // while the listeners below are already in place.
        loadSpinnerData();

        loadContBtn.setOnClickListener(this);


        // peerContList is static, so previous results survive this view; they are shown again
        // without a request, in the adapter's true mode with nothing selected.
        if (MainActivity.peerContList.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            selSwitch.setVisibility(View.VISIBLE);
            Log.d("Ravi", "Peer list already there");
            selSwitch.setChecked(false);
            isCallSelected= true;
            mAdapter = new ContactRecyclerAdapter(context, MainActivity.peerContList, true);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.selectAllFeature(false);
            mAdapter.notifyDataSetChanged();
        }

        // Each change builds a new adapter over the same shared list, so selections made in select
        // mode are not kept. Checked builds the false-mode adapter, shows the button bar and
        // unchecks select-all; unchecked returns to the true mode and hides the bar.
        selSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("Ravi", "isChecked : " + isChecked);
                if (isChecked) {
                    mAdapter = new ContactRecyclerAdapter(context, MainActivity.peerContList, false);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    isCallSelected = false;
                    btnBar.setVisibility(View.VISIBLE);
                    tglBtn.setChecked(false);
                } else {
                    mAdapter = new ContactRecyclerAdapter(context, MainActivity.peerContList, true);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    btnBar.setVisibility(View.GONE);
                    isCallSelected = true;
                }
            }
        });

        // Forwards the toggle state to whichever adapter is current; populateContactList and the
        // switch reset the toggle to unchecked whenever they build a new adapter.
        tglBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAdapter.selectAllFeature(isChecked);
                Log.d("Ravi", "selectAllFeature - Size : " + mAdapter.getSelectedList().size());
            }
        });

        // Reads the selected contacts from the current adapter at the moment of the click and
        // hands them to initiateSMS.
        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Ravi", "smsBtn - Size : " + mAdapter.getSelectedList().size());
                initiateSMS(mAdapter.getSelectedList());
            }
        });

        // CompoundButton calls its listener only on an actual state change, so this leaves the
        // switch off and triggers the listener only if it was on.
        selSwitch.setChecked(false);

    }

    /**
     * Builds one body for both master requests: the auth object plus emp_id and role_id from
     * preferences, each "" when the preference is missing.
     */
    private void loadSpinnerData() {
        JSONObject masterReq = new JSONObject();
        try {
            masterReq.put("api_auth", BaseActivity.getAuthenticationObject());
            masterReq.put("emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
            masterReq.put("role_id", BaseActivity.uPrefs.getString("role_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest zsReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.RoleZoneSectorAPI, masterReq, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // isAdded() drops responses that arrive after the fragment has been detached,
                // since the spinner code calls getString. A missing zoneList array parses as an
                // empty list, and in that case the zone spinner gets no adapter.
                if (isAdded() && response.length() > 0) {
                    JSONArray zAr = response.optJSONArray("zoneList");
                    if (zAr == null) zAr = new JSONArray();
                    Type zType = new TypeToken<List<ZoneModel>>() {
                    }.getType();
                    Gson zGson = new Gson();
                    zoneList = zGson.fromJson(String.valueOf(zAr), zType);

                    if (zoneList.size() > 0) {
                        loadZoneSpin(zoneList);
                    }
                    Log.d("Ravi", "zoneList : " + zoneList.size());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Ravi", "zsReq : " + error);
            }
        });

        Log.d("Ravi", "masterReq : " + masterReq);
        final JsonObjectRequest depdesReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.GetDepartmentDesignationMaster
                , masterReq, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The department spinner is built even for an empty list, leaving it with just the
                // prompt. HeadDesignationList then fills desList and desIdList through parsing().
                if (isAdded() && response.length() > 0) {
                    JSONArray dAr = response.optJSONArray("DepartmentList");
                    if (dAr == null) dAr = new JSONArray();
                    Type dType = new TypeToken<List<DepartmentModel>>() {
                    }.getType();
                    Gson dGson = new Gson();
                    depList = dGson.fromJson(String.valueOf(dAr), dType);
                    loadDepSpin(depList);
                    Log.d("Ravi", "depList : " + depList.size());


                    MainjsonArray = response.optJSONArray("HeadDesignationList");
                    if (MainjsonArray == null) MainjsonArray = new JSONArray();

                    parsing(MainjsonArray);


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Ravi", "depdesReq : " + error);
            }
        });


        // The zone request is queued at once; the Handler posts the department request to the
        // current thread's looper, which queues it 300 ms later.
        AppController.getInstance().addToRequestQueue(zsReq, "zsReq");

        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        AppController.getInstance().addToRequestQueue(depdesReq, "depdesReq");
                    }
                },
                300);
    }

    /**
     * Rebuilds the parallel lists from the head-designation array, reading the Hindi or English
     * name according to HelperStatics.isHindi. Example: two entries give three items, and spinner
     * position 2 maps to the second entry's role_id. A JSONException on one entry is logged and
     * the loop goes on to the next.
     */
    public void parsing(JSONArray jsonArray) {
        desList.clear();
        desIdList.clear();

        desList.add(getString(R.string.select_designation));
        desIdList.add("0");

        for (int i = 0; i < jsonArray.length(); i++) {
            try {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                desList.add(jsonObject.getString(HelperStatics.isHindi ? "desg_name_hi" : "desg_name_en"));
                desIdList.add(jsonObject.getString("role_id"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        loadDesSpinner();
    }

    /**
     * Removes the listener and clears selectedDesignationId, so in this head-designation state a
     * choice changes no field; collectPeerContactData reads the spinner position against desIdList
     * instead.
     */
    public void loadDesSpinner() {

        ArrayAdapter<String> desAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, desList);
        desAdapter.setDropDownViewResource(R.layout.spinner_item_two);
        desSpinner.setAdapter(desAdapter);
        desSpinner.setOnItemSelectedListener(null);
        selectedDesignationId = "";
    }


    /**
     * Shows zone names after a prompt, and also gathers every zone's sectors into sList to fill
     * the sector spinner at the end. Example: three zones give four entries, and position 2
     * selects zoneList.get(1).
     */
    private void loadZoneSpin(final List<ZoneModel> zoneList) {
        String[] zAr = new String[zoneList.size() + 1];
        zAr[0] = getString(R.string.select_zone);
        final ArrayList<SectorList> sList = new ArrayList<>();
        for (int i = 0; i < zoneList.size(); i++) {
            sList.addAll(zoneList.get(i).getSectorList());
            zAr[i + 1] = HelperStatics.isHindi ? zoneList.get(i).getZone_name_hi() : zoneList.get(i).getZone_name_en();
        }

        ArrayAdapter<String> zAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, zAr);
        zAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zSpinner.setAdapter(zAdapter);

        zSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Sets the sector spinner back to its prompt before its items are replaced for the
                // new zone.
                sSpinner.setSelection(0);
                if (position != 0) {
                    // Choosing a zone narrows the sector spinner to that zone's own sectors.
                    selectedZoneId = zoneList.get(position - 1).getZone_id();
                    loadSectorSpin(zoneList.get(position - 1).getSectorList());
                } else {
                    selectedZoneId = "";

                    //Loading empty adapter
                    ArrayList<String> sAr = new ArrayList<String>();
                    sAr.add(getString(R.string.select_sector));
                    ArrayAdapter<String> sAdapter = new ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_item, sAr);
                    sAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sSpinner.setAdapter(sAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedZoneId = "";
            }
        });
        String userZoneId = "7";

        if (TextUtils.isEmpty(BaseActivity.uPrefs.getString("zone_id", ""))) {
            userZoneId = "0";
        } else {
            userZoneId = BaseActivity.uPrefs.getString("zone_id", "");
        }
        Log.e("Ravi", "zoneLogic : " + userZoneId);
        // The stored zone_id is looked up among the zone ids; zone i sits at spinner position i + 1,
        // after the prompt. When the value is unset or matches no zone, position 0, the prompt (no
        // zone), stays.
        for (int i = 0; i < zoneList.size(); i++) {
            if (userZoneId.equals(zoneList.get(i).getZone_id()))
                zSpinner.setSelection(i + 1);
        }

        // Tapping the arrow icon opens the zone dropdown through onClick.
        zSpinArrow.setOnClickListener(this);

        if (sList.size() > 0)
            loadSectorSpin(sList);

    }


    /**
     * Sector names go after a prompt, and the listener captures secList so that position p sets
     * the id of secList item p - 1. Example: with sectors A and B, position 1 selects A's id and
     * position 0 clears the id.
     */
    private void loadSectorSpin(final ArrayList<SectorList> secList) {
        Log.d("Ravi", "secList : " + secList.size());
        String[] sAr = new String[secList.size() + 1];
        sAr[0] = getString(R.string.select_sector);

        for (int i = 0; i < secList.size(); i++) {
            sAr[i + 1] = HelperStatics.isHindi ? secList.get(i).getSector_name_hi() : secList.get(i).getSector_name_en();
        }
        ArrayAdapter<String> sAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, sAr);
        sAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sSpinner.setAdapter(sAdapter);

        sSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    selectedSectorId = secList.get(position - 1).getSector_id();
                } else selectedSectorId = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedSectorId = "";
            }
        });

        sSpinArrow.setOnClickListener(this);
    }

    /**
     * Department names go after a prompt. Choosing a department switches the designation spinner
     * to that department's own designations with a listener attached; choosing the prompt rebuilds
     * the head-designation list from MainjsonArray.
     */
    private void loadDepSpin(final List<DepartmentModel> depList) {
        String[] dAr = new String[depList.size() + 1];
        dAr[0] = getString(R.string.select_department);
        final Set<DesignationModel> desList = new HashSet<DesignationModel>();
        for (int i = 0; i < depList.size(); i++) {
            desList.addAll(depList.get(i).getDesignationList());
            dAr[i + 1] = HelperStatics.isHindi ? depList.get(i).getDept_name_hi() : depList.get(i).getDept_name_en();
        }
        ArrayAdapter<String> dAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, dAr);
        dAdapter.setDropDownViewResource(R.layout.spinner_item_two);
        dSpinner.setAdapter(dAdapter);
        dSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    selectedDepartmentId = depList.get(position - 1).getDept_id();
                    // Here the designation id is set by the listener in loadDesigSpin, not read by
                    // position from desIdList.
                    loadDesigSpin(depList.get(position - 1).getDesignationList());

                } else {
                    selectedDepartmentId = "";

                    // Reload the full designation list
                    parsing(MainjsonArray);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedDepartmentId = "";
            }
        });

        dSpinArrow.setOnClickListener(this);
    }

    private void loadDesigSpin(final ArrayList<DesignationModel> desigList) {
        Log.e("Ravi", "desigList : " + desigList.size());
        // With no designations for the department, the spinner keeps only the prompt, so no
        // designation of the department chosen before is shown or sent.
        if (desigList.size() != 0) {
            // Builds the prompt plus the department's designation names, and attaches a listener
            // mapping position p to desigList item p - 1, which writes selectedDesignationId
            // directly.
            String[] desAr = new String[desigList.size() + 1];
            desAr[0] = getString(R.string.select_designation);
            for (int i = 0; i < desigList.size(); i++) {
                desAr[i + 1] = HelperStatics.isHindi ? desigList.get(i).getDesg_name_hi() : desigList.get(i).getDesg_name_en();
            }
            ArrayAdapter<String> desAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_spinner_item, desAr);
            desAdapter.setDropDownViewResource(R.layout.spinner_item_two);
            desSpinner.setAdapter(desAdapter);
            desSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position != 0) {
                        selectedDesignationId = desigList.get(position - 1).getDesg_id();
                    } else selectedDesignationId = "";
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    selectedDesignationId = "";
                }
            });
            desSpinArrow.setOnClickListener(this);
        } else {
            desSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,
                    new String[]{getString(R.string.select_designation)}));
            desSpinner.setOnItemSelectedListener(null);
            selectedDesignationId = "";
        }
    }

    /**
     * Joins mobile_number_1 of each selected contact into a comma-separated string. A null number
     * is skipped, and so is any number already found by String.contains in the text joined so far.
     * Example: numbers 111, 222, 111 give "111,222".
     */
    private void initiateSMS(ArrayList<ContactCardModel> selected) {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (selected.size() == 0) {
            HelperStatics.showToast(context, getString(R.string.selectPersonToSms), true);
        } else {
            String nums = "";
            for (int i = 0; i < selected.size(); i++) {
                Log.d("Ravi", "sz.get(i).getMobile_number_1() : " + selected.get(i).getMobile_number_1());
                if (selected.get(i).getMobile_number_1() != null) {
                    if (!nums.contains(selected.get(i).getMobile_number_1())) {
                        if (nums.isEmpty()) {
                            nums = selected.get(i).getMobile_number_1();
                        } else {
                            nums = nums + "," + selected.get(i).getMobile_number_1();
                        }
                    }
                }
            }
            Log.d("Ravi", "nums : " + nums);
            smsPopup(nums);
        }
    }

    private void smsPopup(String nms) {

        // The joined numbers go to DialogSMSForm, shown without a title under the tag "smsDialog".
        DialogFragment smsPopFrag = DialogSMSForm.newInstance(context, nms);
        smsPopFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        smsPopFrag.show(getFragmentManager(), "smsDialog");
    }

    @Override
    public void onDestroyView() {
        // Removes this fragment's menu item while it has no view; onActivityCreated adds it back.
        setHasOptionsMenu(false);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Each arrow icon opens its spinner's dropdown through performClick; the load button
        // starts the contact search.
        switch (v.getId()) {
            case R.id.zSpinArrow:
                zSpinner.performClick();
                break;
            case R.id.sSpinArrow:
                sSpinner.performClick();
                break;
            case R.id.desSpinArrow:
                desSpinner.performClick();
                break;
            case R.id.dSpinArrow:
                dSpinner.performClick();
                break;
            case R.id.loadContBtn:
                collectPeerContactData();
                break;
        }
    }

    /**
     * Builds the contact request from the selected zone and sector ids plus one of two designation
     * modes, shows a progress dialog and queues a POST. The response is handed to
     * parcePeerDatatoModel.
     */
    private void collectPeerContactData() {
        // userZoneId is only logged here. As in the spinner setup, it defaults to "0". The request
        // itself sends the zone picked in the spinner.
        String userZoneId = "0";
        JSONObject fReq = new JSONObject();

        if (TextUtils.isEmpty(BaseActivity.uPrefs.getString("zone_id", ""))) {
            userZoneId = "0";
        } else {
            userZoneId = BaseActivity.uPrefs.getString("zone_id", "");
        }
        Log.d("Ravi", "zoneLogic " + userZoneId);
        try {
            fReq.put("api_auth", BaseActivity.getAuthenticationObject());
            fReq.put("emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
            fReq.put("sector_id", selectedSectorId);
            fReq.put("zone_id", selectedZoneId);

            // Without a department, a chosen head designation is sent as role_id
            if (dSpinner.getSelectedItemPosition() == 0
                    && desSpinner.getSelectedItemPosition() != 0) {
                // Example: department at 0 and designation at 2 sends role_id = desIdList.get(2),
                // the second head designation's role_id, with dept_id and desg_id left blank.
                fReq.put("role_id", desIdList.get(desSpinner.getSelectedItemPosition()));
                fReq.put("dept_id", "");
                fReq.put("desg_id", "");
            } else {

                // Otherwise role_id is blank and the department and designation ids come from the
                // listeners; with both spinners on their prompts, all three fields are sent as "".
                fReq.put("role_id", "");
                fReq.put("dept_id", selectedDepartmentId);
                fReq.put("desg_id", selectedDesignationId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("Ravi", "fReq : 1 " + fReq);
        Log.d("Ravi", "API : " + BaseActivity.AreaGroupContactAPI);


        // Each response path, success, empty or error, dismisses BaseActivity.pd, which closes
        // this progress dialog.
        BaseActivity.showProgress(context, true);

        JsonObjectRequest peerRequest = new JsonObjectRequest(Request.Method.POST,
                BaseActivity.AreaGroupContactAPI, fReq,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A non-empty response is parsed. An empty object only shows a no-data
                        // toast, and only while the fragment is still attached.
                        if (response.length() > 0) {


                            BaseActivity.pd.dismiss();
                            parcePeerDatatoModel(response);

                        } else {

                            BaseActivity.pd.dismiss();

                            if (isAdded())
                                HelperStatics.showToast(context, getString(R.string.no_data_available), true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Ravi", error.toString());
                BaseActivity.pd.dismiss();
            }
        });
        // Under Volley's DefaultRetryPolicy the single retry grows the timeout by the multiplier:
        // 30000 + 30000 × 1.0 = 60000 ms for the second attempt.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1, 1.0F);
        peerRequest.setRetryPolicy(policy);
        // Clears the queue's whole response cache before this request is added, not just one
        // entry.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(peerRequest, "peerRequest");
    }

    private void parcePeerDatatoModel(JSONObject res) {
        // The list is reset first, so a missing or empty immediateReportingOfficers array leaves
        // an empty list and shows the empty view.
        MainActivity.peerContList = new ArrayList<>();
        // A missing PeerGrpContactDetails object gives a null array, which is handled the same way
        // as an empty one.
        JSONObject peerObj = res.optJSONObject("PeerGrpContactDetails");
        JSONArray immiArr = peerObj == null ? null : peerObj.optJSONArray("immediateReportingOfficers");
        if (immiArr != null && immiArr.length() > 0) {
            Type typ = new TypeToken<ArrayList<ContactCardModel>>() {
            }.getType();
            Gson gson = new Gson();
            // Gson maps each officer object to a ContactCardModel, and the result replaces the
            // shared list that onActivityCreated shows again later.
            MainActivity.peerContList = gson.fromJson(String.valueOf(immiArr), typ);
        }

        Log.d("Ravi", " MainActivity.peerContList : " + MainActivity.peerContList.size());

        populateContactList(MainActivity.peerContList);
    }

    /**
     * An empty list hides the recycler and the select switch and shows the empty view with a
     * toast. Otherwise a new adapter is built in the current mode, with no contacts selected and
     * the select-all toggle unchecked.
     */
    private void populateContactList(ArrayList<ContactCardModel> cList) {
        if (cList.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            selSwitch.setVisibility(View.GONE);
            HelperStatics.showToast(context, "No contacts found", true);
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        selSwitch.setVisibility(View.VISIBLE);
        // isCallSelected keeps the mode chosen by the switch, so a new search does not leave
        // select mode.
        mAdapter = new ContactRecyclerAdapter(context, cList, isCallSelected);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.selectAllFeature(false);
        tglBtn.setChecked(false);
        mAdapter.notifyDataSetChanged();
    }

}
