/*
 * Builds a filterable list of peer contacts: zone/sector and department/designation spinners are
 * filled from two server calls, and the chosen ids are posted to a contact search whose result is
 * shown in a RecyclerView. onCreateView only finds views, and onActivityCreated must run after it
 * to wire listeners, start the spinner requests and reshow any list already held in the static
 * MainActivity.peerContList. Each spinner selection writes one of the four selected*Id fields,
 * which collectPeerContactData reads when the load button is pressed. The parsed result replaces
 * MainActivity.peerContList. A switch rebuilds the adapter between its two modes, and in the
 * second a button bar lets the user select contacts and pass their mobile numbers to an SMS
 * dialog.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method serves the four spinner arrow images
 * and the load button, dispatching on the view id.
 */
public class PeerContactsNewFragment extends Fragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView emptyView, search_by_category, disclaimTxt;
    private Button smsBtn;
    private Context context;
    private LinearLayout btnBar, filterLay;
    private SwitchCompat selSwitch;
    private ContactRecyclerAdapter mAdapter;
    /**
     * Matches the third constructor argument of the current ContactRecyclerAdapter: true while the
     * switch is unchecked and false while it is checked. populateContactList reuses it, so a
     * reload keeps the current mode.
     */
    boolean isCallSelected = true;
    private ToggleButton tglBtn;
    private Spinner zSpinner, sSpinner, dSpinner, desSpinner;
    Button loadContBtn;
    private ImageView zSpinArrow, sSpinArrow, dSpinArrow, desSpinArrow;
    private RelativeLayout dSpinLay;
    private String SEARCH_BY_CATEGORY_TYPE = "";
    /**
     * Both lists are replaced wholesale by the Gson results of the master requests. The spinner
     * listeners index into the list handed to them with position - 1, because position 0 holds the
     * prompt.
     */
    List<DepartmentModel> depList = new ArrayList<>();
    List<ZoneModel> zoneList = new ArrayList<>();
    /**
     * An empty string marks "nothing chosen". Each value is sent as is in the contact request,
     * except the zone, which falls back to the stored zone id.
     */
    private String selectedZoneId = "", selectedSectorId = "", selectedDepartmentId = "", selectedDesignationId = "";

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sort_zonesector, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_sortzones:
                // The menu action only toggles the filter panel between visible and gone; it
                // issues no request.
                if (filterLay.getVisibility() == View.VISIBLE) {
                    filterLay.setVisibility(View.GONE);
                } else {
                    filterLay.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Returns true for every item id, including ids not matched above, so the selection is
        // reported as consumed.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views here. Listeners and data loading wait for onActivityCreated, where
        // the activity becomes the context.
        View v = inflater.inflate(R.layout.frag_contacts_filter, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        disclaimTxt = (TextView) v.findViewById(R.id.disclaimTxt);
        smsBtn = (Button) v.findViewById(R.id.smsBtn);
        emptyView = (TextView) v.findViewById(R.id.empty_view);
        selSwitch = (SwitchCompat) v.findViewById(R.id.selSwitch);
        // The switch and the button bar start hidden. The switch is shown once a non-empty contact
        // list is on screen, and the bar only while the switch is checked.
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
        // Adds the sort_zonesector menu; onDestroyView turns this off again.
        setHasOptionsMenu(true);
        // All later adapters, toasts and the progress dialog use this context, so nothing that
        // needs it may run before this line.
        context = getActivity();
        mRecyclerView.setHasFixedSize(true);

        // Starts the two master requests. Their responses fill the spinners later, so the spinners
        // stay empty until those responses arrive.
        loadSpinnerData();
        loadContBtn.setOnClickListener(this);

        // MainActivity.peerContList is static and outlives this fragment, so a previous search
        // result is shown again without a new request.
        if (MainActivity.peerContList.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            selSwitch.setVisibility(View.VISIBLE);

            Log.d("Arjun", "Peer list already there");
            // Restores the default mode: an unchecked switch, an adapter built with true, and no
            // contact preselected.
            selSwitch.setChecked(false);
            isCallSelected = true;
            mAdapter = new ContactRecyclerAdapter(context, MainActivity.peerContList, true);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.selectAllFeature(false);
            mAdapter.notifyDataSetChanged();
        }


        // Each change builds a new adapter over the same static list, with the mode flag set to
        // match. Checking also shows the button bar and unchecks the select-all toggle, while
        // unchecking hides the bar.
        selSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("Arjun", "isChecked : " + isChecked);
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
        tglBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applies the toggle state to the select-all of whichever adapter is current, then
                // logs how many contacts are selected.
                mAdapter.selectAllFeature(isChecked);
                Log.d("Arjun", "selectAllFeature - Size : " + mAdapter.getSelectedList().size());
            }
        });

        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Arjun", "smsBtn - Size : " + mAdapter.getSelectedList().size());
                // Passes the adapter's selected contacts to initiateSMS, which turns them into one
                // comma-joined number string.
                initiateSMS(mAdapter.getSelectedList());
            }
        });

        // setChecked notifies the listener only when the state actually changes, so this fires the
        // switch listener only if the switch was checked at this point.
        selSwitch.setChecked(false);
    }

    private void loadSpinnerData() {
        // The same body, made of the auth object plus the stored emp_id and role_id, is posted to
        // both master APIs. If a put throws, the keys after it are left out and both requests are
        // still sent.
        JSONObject masterReq = new JSONObject();
        try {
            masterReq.put("api_auth", BaseActivity.getAuthenticationObject());
            masterReq.put("emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
            masterReq.put("role_id", BaseActivity.uPrefs.getString("role_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest zsReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.RoleZoneSectorAPI,
                masterReq, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // isAdded() drops a response that arrives after the fragment is detached, because
                // getString and the spinners need it attached. A missing zoneList array becomes an
                // empty one, so Gson yields an empty list and no zone spinner is built.
                if (isAdded() && response.length() > 0) {
                    JSONArray zAr = response.optJSONArray("zoneList");
                    if (zAr == null) zAr = new JSONArray();
                    Type zType = new TypeToken<List<ZoneModel>>() {
                    }.getType();
                    Gson zGson = new Gson();
                    zoneList = zGson.fromJson(String.valueOf(zAr), zType);
                    if (zoneList.size() > 0)
                        loadZoneSpin(zoneList);
                    Log.d("Arjun", "zoneList : " + zoneList.size());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Arjun", "zsReq : " + error);
            }
        });

        Log.d("Arjun", "masterReq : " + masterReq);
        final JsonObjectRequest depdesReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.GetDepartmentDesignationMaster,
                masterReq, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (isAdded() && response.length() > 0) {
                    JSONArray dAr = response.optJSONArray("DepartmentList");
                    if (dAr == null) dAr = new JSONArray();
                    Type dType = new TypeToken<List<DepartmentModel>>() {
                    }.getType();
                    Gson dGson = new Gson();
                    depList = dGson.fromJson(String.valueOf(dAr), dType);
                    // Unlike the zone list, the department spinner is built even when the list is
                    // empty, leaving only the prompt.
                    loadDepSpin(depList);
                    Log.d("Arjun", "depList : " + depList.size());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Arjun", "depdesReq : " + error);
            }
        });
        // Both requests go through AppController's shared queue, each under its own tag.
        AppController.getInstance().addToRequestQueue(zsReq, "zsReq");
        // Queue the department request shortly after the zone request
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppController.getInstance().addToRequestQueue(depdesReq, "depdesReq");
            }
        }, 300);
    }

    private void loadZoneSpin(final List<ZoneModel> zoneList) {
        // Slot 0 holds the prompt and zone i sits at slot i + 1, so three zones give four entries.
        // Names come from the Hindi or the English getter, as HelperStatics.isHindi selects.
        String[] zAr = new String[zoneList.size() + 1];
        zAr[0] = getString(R.string.select_zone);
        for (int i = 0; i < zoneList.size(); i++)
            zAr[i + 1] = HelperStatics.isHindi ? zoneList.get(i).getZone_name_hi() : zoneList.get(i).getZone_name_en();

        ArrayAdapter<String> zAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, zAr);
        zAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        zSpinner.setAdapter(zAdapter);
        zSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing position p stores the id of zoneList[p - 1] and rebuilds the sector
                // spinner from that zone's sectors; for example, position 2 takes index 1.
                // Choosing the prompt clears both the zone and sector ids and drops the sector
                // adapter, since sectors belong to a zone.
                sSpinner.setSelection(0);
                if (position != 0) {
                    selectedZoneId = zoneList.get(position - 1).getZone_id();
                    loadSectorSpin(zoneList.get(position - 1).getSectorList());
                } else {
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

        // Stored zone id, "7" when missing, is looked up among the zone ids
        String userZoneId;

        if (TextUtils.isEmpty(BaseActivity.uPrefs.getString("zone_id", "")))
            userZoneId = "7";
        else
            userZoneId = BaseActivity.uPrefs.getString("zone_id", "");

        Log.e("Arjun", "zoneLogic : " + userZoneId);
        // Selecting a position here fires the zone listener, which sets selectedZoneId and fills
        // the sector spinner. The zone found at zoneList index i sits at position i + 1; with no
        // match the prompt stays.
        for (int i = 0; i < zoneList.size(); i++)
            if (userZoneId.equals(zoneList.get(i).getZone_id()))
                zSpinner.setSelection(i + 1);

        // The arrow only opens the spinner once zone data exists, because this listener is
        // registered only after the zone list has loaded.
        zSpinArrow.setOnClickListener(this);

    }

    /**
     * Called from the zone listener with the chosen zone's sectors. Replacing the adapter also
     * replaces the listener, and the new listener closes over this zone's secList, so positions
     * map to it.
     */
    private void loadSectorSpin(final ArrayList<SectorList> secList) {
        Log.d("Arjun", "secList : " + secList.size());

        String[] sAr = new String[secList.size() + 1];
        sAr[0] = getString(R.string.select_sector);
        for (int i = 0; i < secList.size(); i++)
            sAr[i + 1] = HelperStatics.isHindi ? secList.get(i).getSector_name_hi() : secList.get(i).getSector_name_en();

        ArrayAdapter<String> sAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, sAr);
        sAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sSpinner.setAdapter(sAdapter);
        sSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 steps past the prompt slot, and choosing the prompt itself clears
                // the sector id.
                if (position != 0)
                    selectedSectorId = secList.get(position - 1).getSector_id();
                else
                    selectedSectorId = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedSectorId = "";
            }
        });
        sSpinArrow.setOnClickListener(this);
    }

    /**
     * Follows the same pattern as the zone and sector pair: the prompt sits in slot 0, and
     * choosing a department rebuilds the designation spinner from that department's designations.
     */
    private void loadDepSpin(final List<DepartmentModel> depList) {
        String[] dAr = new String[depList.size() + 1];
        dAr[0] = getString(R.string.select_department);
        for (int i = 0; i < depList.size(); i++)
            dAr[i + 1] = HelperStatics.isHindi ? depList.get(i).getDept_name_hi() : depList.get(i).getDept_name_en();

        ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, dAr);
        dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dSpinner.setAdapter(dAdapter);
        dSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, position 1 stores the id of depList[0]. Choosing the prompt clears
                // the department and designation ids and empties the designation spinner.
                if (position != 0) {
                    selectedDepartmentId = depList.get(position - 1).getDept_id();
                    loadDesigSpin(depList.get(position - 1).getDesignationList());
                } else {
                    desSpinner.setSelection(0);
                    desSpinner.setAdapter(null);
                    selectedDepartmentId = "";
                    selectedDesignationId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                desSpinner.setSelection(0);
                desSpinner.setAdapter(null);
                selectedDepartmentId = "";
                selectedDesignationId = "";
            }
        });
        dSpinArrow.setOnClickListener(this);
    }

    /**
     * The new listener captures this department's designation list. The designation arrow gets its
     * click listener only in the non-empty branch.
     */
    private void loadDesigSpin(final ArrayList<DesignationModel> desigList) {

        Log.e("Arjun", "desigList : " + desigList.size());
        // A department with no designations empties the designation spinner and its choice.
        if (desigList.size() != 0) {
            String[] desAr = new String[desigList.size() + 1];
            desAr[0] = getString(R.string.select_designation);
            for (int i = 0; i < desigList.size(); i++)
                desAr[i + 1] = HelperStatics.isHindi ? desigList.get(i).getDesg_name_hi() : desigList.get(i).getDesg_name_en();

            ArrayAdapter<String> desAdapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_item, desAr);
            desAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            desSpinner.setAdapter(desAdapter);
            desSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position - 1 maps past the prompt, and the prompt clears the designation id.
                    if (position != 0)
                        selectedDesignationId = desigList.get(position - 1).getDesg_id();
                    else
                        selectedDesignationId = "";
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    selectedDesignationId = "";
                }
            });
            desSpinArrow.setOnClickListener(this);
        } else {
            desSpinner.setAdapter(null);
            selectedDesignationId = "";
        }
    }


    /**
     * An empty selection only shows a toast. Otherwise the mobile numbers are joined with commas,
     * skipping null numbers and any number already found in the string built so far; for example,
     * two contacts sharing one number yield it once.
     */
    private void initiateSMS(ArrayList<ContactCardModel> selected) {
        if (selected.size() == 0) {
            HelperStatics.showToast(context, getString(R.string.selectPersonToSms), true);
        } else {
            String nums = "";
            for (int i = 0; i < selected.size(); i++) {
                Log.d("Arjun", "sz.get(i).getMobile_number_1() : " + selected.get(i).getMobile_number_1());
                if (selected.get(i).getMobile_number_1() != null) {
                    if (!nums.contains(selected.get(i).getMobile_number_1())) {
                        // At i == 0 the string starts with the number alone. At any later i the
                        // code appends a comma followed by the number.
                        nums = i == 0 ? selected.get(i).getMobile_number_1() : nums + "," + selected.get(i).getMobile_number_1();
                    }
                }
            }
            Log.d("Arjun", "nums : " + nums);
            smsPopup(nums);
        }
    }

    private void smsPopup(String nms) {
        // The dialog receives the comma-joined numbers. STYLE_NO_TITLE with theme 0 keeps the
        // default theme without a title bar, and "smsDialog" is the dialog's fragment tag.
        DialogFragment smsPopFrag = DialogSMSForm.newInstance(context, nms);
        smsPopFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        smsPopFrag.show(getFragmentManager(), "smsDialog");
    }

    @Override
    public void onDestroyView() {
        // Withdraws the options menu together with the view, pairing with setHasOptionsMenu(true)
        // in onActivityCreated.
        setHasOptionsMenu(false);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // performClick on a spinner opens its dropdown, so each arrow image acts as part of its
        // spinner. The load button starts the contact search instead.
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

    private void collectPeerContactData() {

        JSONObject fReq = new JSONObject();
        String userZoneId;
        // When the user picks no zone, the stored zone id is sent, or "7" when none is stored.
        // This matches the fallback looked up for the zone spinner.
        if (TextUtils.isEmpty(BaseActivity.uPrefs.getString("zone_id", "")))
            userZoneId = "7";
        else
            userZoneId = BaseActivity.uPrefs.getString("zone_id", "");
        try {
            fReq.put("api_auth", BaseActivity.getAuthenticationObject());
            fReq.put("emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
            fReq.put("emp_code", BaseActivity.uPrefs.getString("emp_code", ""));
            fReq.put("role_id", BaseActivity.uPrefs.getString("role_id", ""));
            fReq.put("supervisor_code", BaseActivity.uPrefs.getString("supervisor_code", ""));
            fReq.put("duty_id", BaseActivity.uPrefs.getString("duty_id", ""));
            // designation_id is always sent empty, and the chosen designation goes in desg_id.
            // Sector, department and designation are sent as empty strings when nothing is chosen.
            fReq.put("designation_id", "");
            fReq.put("zone_id", !TextUtils.isEmpty(selectedZoneId) ? selectedZoneId : userZoneId);
            fReq.put("sector_id", selectedSectorId);
            fReq.put("dept_id", selectedDepartmentId);
            fReq.put("desg_id", selectedDesignationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Arjun", "fReq : " + fReq);

        // Both branches of the success listener and the error listener call
        // BaseActivity.pd.dismiss() after this showProgress call.
        BaseActivity.showProgress(context, true);

        final JsonObjectRequest peerRequest = new JsonObjectRequest(Request.Method.POST,
                BaseActivity.AreaGroupContactAPI, fReq, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // An empty JSON object counts as no data. The toast is shown only while the
                // fragment is attached, because getString needs it.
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
                Log.d("Arjun", error.toString());
                BaseActivity.pd.dismiss();
            }
        });

        // Sets a 30000 ms timeout per attempt and keeps Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        peerRequest.setRetryPolicy(policy);
        // Empties the whole cache of the shared request queue, not only the entries for this URL,
        // before the search is queued.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(peerRequest, "peerRequest");

    }

    private void parcePeerDatatoModel(JSONObject res) {
        // The static list is reset first. A response without PeerGrpContactDetails, or without a
        // non-empty immediateReportingOfficers array, therefore leaves an empty list and leads to
        // the empty view.
        MainActivity.peerContList = new ArrayList<>();
        JSONObject peerObj = res.optJSONObject("PeerGrpContactDetails");
        JSONArray immiArr = peerObj == null ? null : peerObj.optJSONArray("immediateReportingOfficers");
        if (immiArr != null && immiArr.length() > 0) {
            Type typ = new TypeToken<ArrayList<ContactCardModel>>() {
            }.getType();
            Gson gson = new Gson();
            MainActivity.peerContList = gson.fromJson(String.valueOf(immiArr), typ);
        }

        Log.d("Arjun", " MainActivity.peerContList : " + MainActivity.peerContList.size());
        // Passes the static list itself, so the adapter and later reloads of this fragment share
        // the same list object.
        populateContactList(MainActivity.peerContList);
    }

    private void populateContactList(ArrayList<ContactCardModel> cList) {
        // Create the Adapter with the list of items:
        if (cList.isEmpty()) {
            // An empty result hides the list and the mode switch, then shows the empty view and a
            // toast.
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            selSwitch.setVisibility(View.GONE);
            HelperStatics.showToast(context, "No contacts found", true);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            selSwitch.setVisibility(View.VISIBLE);
            // The new adapter keeps the current mode from isCallSelected. Select-all is reset and
            // the toggle unchecked; if that uncheck changes the toggle's state, its listener
            // applies selectAllFeature(false) to this new adapter as well.
            mAdapter = new ContactRecyclerAdapter(context, cList, isCallSelected);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.selectAllFeature(false);
            tglBtn.setChecked(false);
            mAdapter.notifyDataSetChanged();
        }
    }

}
