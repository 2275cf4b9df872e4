/*
 * Shows the contacts of a department chosen from a dropdown, fetched from the server in three
 * groups, and lets the user pick some of them to receive an SMS. onActivityCreated builds the
 * dropdown from MainActivity.depModelList and starts the first fetch. Each later department choice
 * fetches again, and the parsed response replaces the static MainActivity.areaContList, which
 * every adapter here reads. The selection switch rebuilds the adapter and shows the button bar,
 * the toggle selects or clears all rows, and the SMS button joins the chosen numbers for the SMS
 * dialog. HelperStatics.savedDropdownPos keeps the last chosen position across fragment instances.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.adapters.ContactRecyclerAdapter;
import com.bravatro.ujjhrms.adapters.DepartmentModel;
import com.bravatro.ujjhrms.models.ContactCardModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaContactsFragment extends Fragment {
    private Context context;
    private ContactRecyclerAdapter mAdapter;
    private Button smsBtn;
    private SwitchCompat selSwitch;
    private LinearLayout btnBar;
    private TextView emptyView;
    private RecyclerView mRecyclerView;
    private ToggleButton tglBtn;
    private RelativeLayout dSpinLay;
    private Spinner depSpinner;
    private ImageView serSpinArrow;
    /**
     * dNameH, dNameE and depId are parallel arrays filled in setUpDropDown, so index i in each
     * describes the same department and matches spinner position i.
     */
    private String dNameH[];
    private String dNameE[];
    private String depId[];
    private ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_contact_view,
                container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The search box of the shared contact layout is not used here.
        v.findViewById(R.id.searchwraaper).setVisibility(View.GONE);

        smsBtn = (Button) v.findViewById(R.id.smsBtn);
        emptyView = (TextView) v.findViewById(R.id.empty_view);
        selSwitch = (SwitchCompat) v.findViewById(R.id.selSwitch);
        selSwitch.setVisibility(View.GONE);
        btnBar = (LinearLayout) v.findViewById(R.id.btnBar);
        btnBar.setVisibility(View.GONE);
        tglBtn = (ToggleButton) v.findViewById(R.id.tglBtn);

        dSpinLay = (RelativeLayout) v.findViewById(R.id.dSpinLay);
        dSpinLay.setVisibility(View.GONE);
        depSpinner = (Spinner) v.findViewById(R.id.depSpinner);
        serSpinArrow = (ImageView) v.findViewById(R.id.serSpinArrow);


        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        Log.e("AppDebug", "MainActivity.depModelList.size() : " + MainActivity.depModelList.size());
        // Without departments no dropdown is built and no request is sent, so only the empty view
        // shows.
        if (MainActivity.depModelList.size() > 0) {


            dSpinLay.setVisibility(View.VISIBLE);
            setUpDropDown(MainActivity.depModelList);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            selSwitch.setVisibility(View.GONE);
        }


        mRecyclerView.setHasFixedSize(true);

        selSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("AppDebug", "isChecked : " + isChecked);
                // When the switch is on, the adapter is built with false and the button bar is
                // shown. When it is off, the adapter is built with true and the bar is hidden.
                // Both modes read the same static contact list.
                if (isChecked) {
                    mAdapter = new ContactRecyclerAdapter(context, MainActivity.areaContList, false);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    btnBar.setVisibility(View.VISIBLE);

                    // The select-all toggle is reset because the new adapter starts with no rows
                    // selected.
                    tglBtn.setChecked(false);

                } else {
                    mAdapter = new ContactRecyclerAdapter(context, MainActivity.areaContList, true);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    btnBar.setVisibility(View.GONE);
                }

            }
        });
        tglBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // selectAllFeature applies the toggle state to every row of the current adapter,
                // and the notify redraws the rows.
                mAdapter.selectAllFeature(isChecked);
                mAdapter.notifyDataSetChanged();
            }

        });

        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("AppDebug", "Clicked");
                // The adapter's selected rows become the SMS recipients.
                initiateSMS(mAdapter.getSelectedList());
            }
        });

        serSpinArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                depSpinner.performClick();
            }
        });
        depSpinner.setSelection(HelperStatics.savedDropdownPos);
        depSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("AppDebug", "Asked data of " + dNameH[position]);
                // Stops a repeat request when the spinner reports the position already stored. For
                // example, if savedDropdownPos is 2 and position 2 is reported, nothing happens.
                // If position 0 is reported, 0 is stored and depId[0] is fetched.
                if (HelperStatics.savedDropdownPos != position) {
                    HelperStatics.savedDropdownPos = position;
                    collectAreaGroupContactData(depId[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d("AppDebug", "onNothingSelected");
            }
        });
    }

    /**
     * Posts the department id built by MainActivity.requestParamContactsData. The progress dialog
     * is dismissed in both callbacks. On error an empty JSONObject is parsed, so the list is
     * cleared and the empty view shows instead of the previous department's contacts.
     */
    private void collectAreaGroupContactData(String reqDepId) {

        BaseActivity.showProgress(context, true);
        JsonObjectRequest areaRequest = new JsonObjectRequest(Request.Method.POST,
                BaseActivity.AreaGroupContactAPI, MainActivity.requestParamContactsData(reqDepId), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                BaseActivity.pd.dismiss();
                parceAreaDatatoModel(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("AppDebug", "Area Data from server : " + error.toString());
                BaseActivity.pd.dismiss();
                parceAreaDatatoModel(new JSONObject());
            }
        });

        // The tag "areaRequest" is how the AppController queue identifies this request.
        AppController.getInstance().addToRequestQueue(areaRequest, "areaRequest");

    }

    /**
     * Replaces the static list with a new one. It then appends groups in a fixed order: same
     * designation, immediate reporting officers, then subordinates. Each group is added only if
     * its array is present and non-empty.
     */
    private void parceAreaDatatoModel(JSONObject res) {
        MainActivity.areaContList = new ArrayList<ContactCardModel>();

        JSONObject peerObj = res.optJSONObject("PeerGrpContactDetails");
        // A missing wrapper object is replaced by an empty one, so every optJSONArray below
        // returns null and all groups are skipped.
        if (peerObj == null) peerObj = new JSONObject();
        JSONArray peerArr = peerObj.optJSONArray("sameDesignation");
        if (peerArr != null && peerArr.length() > 0)
            MainActivity.areaContList.addAll(MainActivity.createContactModelList(peerArr));

        JSONArray immiArr = peerObj.optJSONArray("immediateReportingOfficers");
        if (immiArr != null && immiArr.length() > 0)
            MainActivity.areaContList.addAll(MainActivity.createContactModelList(immiArr));

        JSONArray suboArr = peerObj.optJSONArray("subOrdinates");
        if (suboArr != null && suboArr.length() > 0)
            MainActivity.areaContList.addAll(MainActivity.createContactModelList(suboArr));

        Log.d("AppDebug", "MainActivity.areaContList : " + MainActivity.areaContList.size());
        if (MainActivity.areaContList.size() > 0) {
            // If the switch was on, turning it off runs its listener, which builds a single-mode
            // adapter and hides the button bar. The adapter below is then built anyway, so the new
            // list shows even if the switch was already off.
            selSwitch.setChecked(false);
            selSwitch.setVisibility(View.VISIBLE);
            mAdapter = new ContactRecyclerAdapter(context, MainActivity.areaContList, true);
            mRecyclerView.setAdapter(mAdapter);
            // Clears any selection so the new list starts with nothing chosen.
            mAdapter.selectAllFeature(false);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.invalidate();
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            selSwitch.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the three parallel arrays from the department models and labels the spinner in Hindi
     * or English according to HelperStatics.isHindi. The adapter is attached 300 ms later and the
     * spinner is set to the index of the user's own dept_id from preferences. If that id is not in
     * depId, indexOf gives -1. The fetch below does not wait for that delay.
     */
    private void setUpDropDown(final ArrayList<DepartmentModel> dModelList) {
        dNameH = new String[dModelList.size()];
        dNameE = new String[dModelList.size()];
        depId = new String[dModelList.size()];
        final String sId = BaseActivity.uPrefs.getString("dept_id", "");
        for (int i = 0; i < dModelList.size(); i++) {
            dNameH[i] = dModelList.get(i).getDept_name_hi();
            dNameE[i] = dModelList.get(i).getDept_name_en();
            depId[i] = dModelList.get(i).getDept_id();

        }
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, HelperStatics.isHindi ? dNameH : dNameE);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        depSpinner.postDelayed(new Runnable() {
            @Override
            public void run() {
                depSpinner.setAdapter(adapter);
                // Setting the selection here can run onItemSelected. If that index differs from
                // savedDropdownPos, the position is stored and that department is fetched as well.
                depSpinner.setSelection(Arrays.asList(depId).indexOf(sId));
            }
        }, 300);
        // A savedDropdownPos of -1 means no department has been chosen yet, so the request is sent
        // with a null department id.
        if (HelperStatics.savedDropdownPos != -1) {
            collectAreaGroupContactData(depId[HelperStatics.savedDropdownPos]);
        } else {
            collectAreaGroupContactData(null);
        }


    }

    /**
     * Joins the selected mobile numbers with commas between entries only. For example, two
     * contacts with numbers A and B give "A,B". An empty selection shows a toast and opens no
     * dialog.
     */
    private void initiateSMS(ArrayList<ContactCardModel> selected) {
        if (selected.size() == 0)
            HelperStatics.showToast(context, getString(R.string.selectPersonToSms), true);

        else {
            String nums = "";
            for (int i = 0; i < selected.size(); i++) {
                nums = nums + selected.get(i).getMobile_number_1();
                if (i < (selected.size() - 1)) nums = nums + ",";
            }
            Log.d("AppDebug", "nums : " + nums);
            smsPopup(nums);
        }
    }

    private void smsPopup(String nms) {

        // The joined numbers go to the dialog through newInstance. The dialog is shown without a
        // title under the tag "smsDialog".
        DialogFragment smsPopFrag = DialogSMSForm.newInstance(context, nms);
        smsPopFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        smsPopFrag.show(getFragmentManager(), "smsDialog");
    }


}
