/*
 * Shows a dialog that cannot be cancelled and that transfers the currently selected complaint
 * either to chosen employees or to another department. Once the activity exists, it posts the
 * complaint's department and location to a master API. The reply fills parallel id and name arrays
 * behind a multi-select employee spinner and a single department spinner. The radio group switches
 * between the two spinners, and each load records in trns_flag which kind of transfer isValid and
 * transferCall apply. The transfer button gets its listener only when the master request succeeds,
 * and the cancel button gets it on failure too, so nothing can be submitted before the data
 * arrives.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;
import com.ixrerix.widget.MultiSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogRequestTransfer extends DialogFragment implements View.OnClickListener {
    private Context context;
    private Button trBtn, canBtn;
    private EditText transDesc;
    private Spinner depSpin;
    private ImageView depSpinArrow;
    private MultiSpinner multySpin;
    private ImageView multySpinArrow;
    private RelativeLayout spinLay, multySpinLay;
    private ArrayAdapter<String> adapter;
    RadioGroup rGroup;
    private int selRadiButonId;
    /**
     * Department ids and names in matching order. Index 0 holds a placeholder ("-1" and the
     * select-option label), so a department spinner position indexes both arrays directly.
     */
    String[] dept_idArr, dept_name_Arr;
    /**
     * Employee ids and first names from the same reply, with no placeholder, so entry i of the
     * multi-spinner's selection maps straight to sameDept_empIdArr[i].
     */
    String[] sameDept_empIdArr, sameDept_nameArr;
    /**
     * Set to "emp" or "dept" by loadSpinnerWithData. It stays empty until then, and isValid treats
     * an empty flag as a department transfer.
     */
    private String trns_flag = "";


    public static DialogFragment newInstance(Context con) {
        DialogRequestTransfer f = new DialogRequestTransfer();
        // The context lives in a field, not in arguments. onActivityCreated sets it again from the
        // activity, so a dialog the system rebuilds with the no-arg constructor has it too.
        f.context = con;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_request_transfer, container, false);
        transDesc = (EditText) view.findViewById(R.id.transDesc);
        rGroup = (RadioGroup) view.findViewById(R.id.rGroup);
        spinLay = (RelativeLayout) view.findViewById(R.id.spinLay);
        depSpin = (Spinner) view.findViewById(R.id.depSpin);
        depSpinArrow = (ImageView) view.findViewById(R.id.depSpinArrow);
        multySpinLay = (RelativeLayout) view.findViewById(R.id.multySpinLay);
        multySpin = (MultiSpinner) view.findViewById(R.id.multySpin);
        multySpinArrow = (ImageView) view.findViewById(R.id.multySpinArrow);
        trBtn = (Button) view.findViewById(R.id.transBtn);
        canBtn = (Button) view.findViewById(R.id.canBtn);

        // Only the arrows are wired here; the two buttons wait for the master request callbacks in
        // populateWithMasterData.
        depSpinArrow.setOnClickListener(this);
        multySpinArrow.setOnClickListener(this);


        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity replaces whatever newInstance stored, because adapters, toasts and the
        // final MainActivity cast all use this field.
        context = getActivity();
        // The back key and outside taps no longer close the dialog, so the cancel button is the
        // only way out, and it works only once the master request has answered.
        setCancelable(false);
        // Starts the master request, whose reply later fills both spinners through
        // onSuccessResponse.
        if (isAdded()) {
            populateWithMasterData();
        }
        Log.e("Kiran", "BaseActivity.ROLE_ID_Int : " + BaseActivity.ROLE_ID_Int);
        // Roles 6 and 8 may only transfer to a department, and role 14 only to employees; the
        // other option's button is hidden. The check runs before the change listener is attached
        // below, so it fires no callback, and onSuccessResponse loads the matching spinner
        // instead.
        if (BaseActivity.ROLE_ID_Int == 6 || BaseActivity.ROLE_ID_Int == 8) {
            rGroup.findViewById(R.id.rButtonOne).setVisibility(View.GONE);
            rGroup.check(R.id.rButtonTwo);
            dimmedSpinner(depSpin, depSpinArrow, false);
            rGroup.setOnClickListener(null);
        } else if (BaseActivity.ROLE_ID_Int == 14) {
            rGroup.findViewById(R.id.rButtonTwo).setVisibility(View.GONE);
            rGroup.check(R.id.rButtonOne);
            setSpinnerState(multySpin, multySpinArrow, false);
            rGroup.setOnClickListener(null);
        }
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Undims the department spinner first, so a "No data" state left by an earlier
                // switch does not carry over.
                dimmedSpinner(depSpin, depSpinArrow, false);
                // Each switch leaves the employee box with nobody ticked.
                selectedEmpId.clear();

                switch (checkedId) {
                    case R.id.rButtonOne:
                        Log.d("Kiran", "Called : rButtonOne");
                        // A department picked before must not go with a transfer to employees.
                        depSpin.setSelection(0);
                        // With no employees in the reply, the employee box is still shown but
                        // disabled. trns_flag then keeps whatever value the last load set.
                        if (sameDept_nameArr != null && sameDept_nameArr.length>0) {
                            loadSpinnerWithData(sameDept_nameArr, true);
                        } else {
                            spinLay.setVisibility(View.GONE);
                            multySpinLay.setVisibility(View.VISIBLE);
                            setSpinnerState(multySpin, multySpinArrow, false);

                        }
                        break;
                    case R.id.rButtonTwo:
                        Log.d("Kiran", "Called : rButtonTwo");
                        if (dept_name_Arr != null && dept_name_Arr.length > 0) {
                            dimmedSpinner(depSpin, depSpinArrow, false);
                            loadSpinnerWithData(dept_name_Arr, false);
                        } else {
                            // Dimming also drops the adapter, so the department spinner has no
                            // entries while this option is checked.
                            dimmedSpinner(depSpin, depSpinArrow, true);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Greys out a plain spinner and its arrow when makeDim is true, removing the adapter and
     * blocking clicks. Undimming restores alpha and clicks but leaves filling the adapter to
     * loadSpinnerWithData.
     */
    private void dimmedSpinner(Spinner dSpin, ImageView arrImg, boolean makeDim) {

        if (makeDim) {
            dSpin.setAlpha(0.5f);
            dSpin.setAdapter(null);
            dSpin.setPrompt("No data");
            dSpin.setClickable(false);
            arrImg.setAlpha(0.5f);
            arrImg.setEnabled(false);
        } else {
            dSpin.setAlpha(1f);
            dSpin.setClickable(true);
            arrImg.setAlpha(1f);
            arrImg.setEnabled(true);
        }
        dSpin.invalidate();
        arrImg.invalidate();
    }

    @Override
    public void onClick(View v) {
        // Handles the transfer and cancel buttons plus both arrow images. A tapped arrow opens its
        // spinner by simulating a click on it.
        switch (v.getId()) {
            case R.id.transBtn:
                if (isValid()) {
                    transferCall();
                } else {
                    HelperStatics.showToast(context, getString(R.string.formError_allFields), true);
                }
                break;
            case R.id.canBtn:
                dismiss();
                break;
            case R.id.multySpinArrow:
                multySpin.performClick();
                break;
            case R.id.depSpinArrow:
                depSpin.performClick();
                break;
        }
    }

    /**
     * Matches "emp" against trns_flag as a regular expression, which is true only when the flag is
     * "emp". Employee transfers need at least one ticked employee. Department transfers need a
     * position other than the placeholder at 0. Both kinds need a description.
     */
    private boolean isValid() {
        boolean flag = true;
        if ("emp".matches(trns_flag)) {
            if (selectedEmpId.isEmpty() || TextUtils.isEmpty(transDesc.getText().toString())) {
                flag = false;
            }
        } else {
            if (depSpin.getSelectedItemPosition() == 0 || TextUtils.isEmpty(transDesc.getText().toString())) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Sends the auth object and the selected complaint's department and location ids to the master
     * API. The reply is handed to onSuccessResponse only while the fragment is still attached.
     */
    private void populateWithMasterData() {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("api_auth", BaseActivity.getAuthenticationObject());
            jobj.put("dept_id", HelperStatics.selectedComplaintModel.getDept_id());
            jobj.put("location_id", HelperStatics.selectedComplaintModel.getLocation_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Kiran", "TransferMaster Request :" + jobj);

        // Every callback below dismisses BaseActivity.pd, so this progress dialog never outlives
        // the request.
        BaseActivity.showProgress(context, true);
        JsonObjectRequest depReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.TranferRequestMasterAPI, jobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        canBtn.setOnClickListener(DialogRequestTransfer.this);
                        trBtn.setOnClickListener(DialogRequestTransfer.this);
                        // length() counts the reply's top-level keys, so an empty JSON object is
                        // reported as no data.
                        if (response.length() > 0) {
                            Log.d("Kiran", "Total Departments : " + response.length());
                            BaseActivity.pd.dismiss();
                            // The reply can arrive after the dialog is gone. getString and the
                            // view updates need an attached fragment, so the reply is then only
                            // logged.
                            if (isAdded()) {
                                onSuccessResponse(response);
                            } else {
                                Log.e("Kiran", "Dialog is not added");
                            }
                        } else {
                            BaseActivity.pd.dismiss();
                            if (isAdded()) {
                                HelperStatics.showToast(context, getString(R.string.no_data_available), true);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Kiran", "Transfer form Departments : " + error);
                        canBtn.setOnClickListener(DialogRequestTransfer.this);
                        BaseActivity.pd.dismiss();
                        if (isAdded()) {
                            HelperStatics.showToast(context, getString(R.string.no_response), true);
                        }
                    }
                });

        // add the request object to the queue to be executed
        AppController.getInstance().addToRequestQueue(depReq, "depReq");


    }

    /**
     * Turns the master reply into the four arrays and loads one spinner. Example: three
     * departments give arrays of length 4, so spinner position 2 reads dept_idArr[2], which comes
     * from depArr[1].
     */
    private void onSuccessResponse(JSONObject resp) {

        JSONArray depArr = resp.optJSONArray("CmplTransferDepartment");
        JSONArray sameDepArr = resp.optJSONArray("CmplTransferEmployeeList");

        // The employee list is read only inside this branch, so a reply without departments leaves
        // every array as it was and loads nothing.
        if (depArr != null && depArr.length() > 0) {

            dept_idArr = new String[depArr.length() + 1];
            dept_name_Arr = new String[depArr.length() + 1];
            dept_idArr[0] = "-1";
            dept_name_Arr[0] = getString(R.string.select_option);
            for (int i = 0; i < depArr.length(); i++) {
                dept_idArr[i + 1] = depArr.optJSONObject(i).optString("dept_id");
                // HelperStatics.isHindi picks which name field fills the labels; the ids are the
                // same either way.
                dept_name_Arr[i + 1] = depArr.optJSONObject(i).optString(HelperStatics.isHindi ? "dept_name_hi" : "dept_name_en");
            }

            if (sameDepArr!=null && sameDepArr.length()>0) {
                sameDept_empIdArr = new String[sameDepArr.length()];
                sameDept_nameArr = new String[sameDepArr.length()];

                for (int i = 0; i < sameDepArr.length(); i++) {
                    sameDept_empIdArr[i] = sameDepArr.optJSONObject(i).optString("emp_id");
                    sameDept_nameArr[i] = sameDepArr.optJSONObject(i).optString(HelperStatics.isHindi ? "first_name_hi" : "first_name_en");
                }
            }

            // When departments exist but no employees, only the multi-spinner is disabled. The
            // department spinner stays empty until the second radio button is chosen; roles 6 and
            // 8 have that button checked already, so they get the departments at once.
            if (sameDept_nameArr != null && sameDept_nameArr.length>0 || BaseActivity.ROLE_ID_Int == 6 || BaseActivity.ROLE_ID_Int == 8) {
                // Roles 6 and 8 get the department list even when employees exist, matching the
                // radio button checked for them earlier.
                if (BaseActivity.ROLE_ID_Int == 6 || BaseActivity.ROLE_ID_Int == 8) {
                    loadSpinnerWithData(dept_name_Arr, false);
                } else {
                    loadSpinnerWithData(sameDept_nameArr, true);
                }
            } else {
                setSpinnerState(multySpin, multySpinArrow, false);

            }
        }
    }

    /**
     * Employee ids ticked in the multi-spinner. It is emptied on every radio switch, rebuilt by
     * multiEmpListener, and sent comma-joined as cmpl_assigned_to.
     */
    List<String> selectedEmpId = new ArrayList<>();

    /**
     * Builds one adapter, stored in the shared adapter field, and shows either the employee box
     * (isMultiCheck) or the department spinner, hiding the other. A null array changes nothing,
     * including trns_flag.
     */
    private void loadSpinnerWithData(String sData[], boolean isMultiCheck) {
        if (sData != null) {
            adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, sData);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            if (isMultiCheck) {
                setSpinnerState(multySpin, multySpinArrow, true);
                multySpinLay.setVisibility(View.VISIBLE);
                spinLay.setVisibility(View.GONE);
                trns_flag = "emp";
                // Passing multiEmpListener here is what keeps selectedEmpId in step with the
                // ticks.
                multySpin.setAdapter(adapter, false, multiEmpListener);
                multySpin.setText(getString(R.string.select_option));
            } else {
                setSpinnerState(multySpin, multySpinArrow, false);
                multySpinLay.setVisibility(View.GONE);
                spinLay.setVisibility(View.VISIBLE);
                trns_flag = "dept";
                // The department spinner gets its adapter about 300 ms later on the UI thread. The
                // Runnable reads the adapter field when it runs, not when it is posted.
                depSpin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        depSpin.setAdapter(adapter);
                    }
                }, 300);

                depSpin.invalidate();
            }
        }
    }

    /**
     * Receives one boolean per employee, in sameDept_nameArr order, each time the multi-spinner's
     * selection is confirmed.
     */
    public MultiSpinner.MultiSpinnerListener multiEmpListener = new MultiSpinner.MultiSpinnerListener() {

        public void onItemsSelected(boolean[] selected) {
            if (allFalse(selected)) {
                // With nothing ticked, the label goes back to the select-option text and the id
                // list is emptied, so isValid rejects an employee transfer.
                multySpin.setText(getString(R.string.select_option));
                selectedEmpId.clear();
                Log.d("Kiran", "selectedEmpId : " + Arrays.toString(selectedEmpId.toArray()));
                Log.d("Kiran", "selectedEmpId.size() : " + selectedEmpId.size());
            } else {
                if (allTrue(selected)) {
                    // "All" is set only when every box is ticked; other labels are left to
                    // MultiSpinner.
                    multySpin.setText("All");
                }
                // rebuild the list from the current selection
                selectedEmpId.clear();
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i]) {
                        // Index i is valid here because both employee arrays and the adapter were
                        // built from the same JSON array with no placeholder.
                        selectedEmpId.add(sameDept_empIdArr[i]);

                    }
                }
                Log.d("Kiran", "selectedEmpId : " + Arrays.toString(selectedEmpId.toArray()));
                Log.d("Kiran", "selectedEmpId.size() : " + selectedEmpId.size());
            }
        }
    };

    /**
     * For an empty array, this and allTrue both return true. Because allFalse is checked first, an
     * empty selection counts as nothing ticked.
     */
    private static boolean allFalse(boolean[] values) {
        for (boolean b : values) if (b) return false;
        return true;
    }

    private static boolean allTrue(boolean[] values) {
        for (boolean b : values) if (!b) return false;
        return true;
    }

    /**
     * Disabling resets the label, detaches the arrow's click listener and dims it. Enabling
     * reattaches this fragment as the listener, so onClick can open the spinner again.
     */
    private void setSpinnerState(MultiSpinner spin, ImageView arowImg, boolean setEnabled) {
        if (!setEnabled) {
            spin.setText(getString(R.string.select_option));
            spin.setEnabled(false);
            arowImg.setOnClickListener(null);
            arowImg.setAlpha(0.5f);
        } else {
            spin.setEnabled(true);
            arowImg.setOnClickListener(this);
            arowImg.setAlpha(1f);
        }
    }

    /**
     * Sends the transfer for the selected complaint and, on a "true" result, closes the dialog and
     * moves MainActivity to page 3.
     */
    private void transferCall() {
        BaseActivity.showProgress(context, true);
        Log.e("Kiran", "depSpin.getSelectedItemPosition() : " + depSpin.getSelectedItemPosition());
        String depID;
        // Position 0 is the placeholder, and -1 is Spinner's value when nothing is selected, for
        // example with no adapter. Both fall back to the complaint's current department, so an
        // employee transfer still sends a dept_id.
        if (depSpin.getSelectedItemPosition() == 0 || depSpin.getSelectedItemPosition() == -1) {
            depID = HelperStatics.selectedComplaintModel.getDept_id();
        } else {
            depID = dept_idArr[depSpin.getSelectedItemPosition()];
        }
        String depDesc = transDesc.getText().toString();
        // isValid has already checked the description; this branch shows the required-field toast
        // if it is empty anyway.
        if (!TextUtils.isEmpty(depDesc)) {

            JSONObject trObj = new JSONObject();
            try {
                trObj.put("api_auth", BaseActivity.getAuthenticationObject());
                trObj.put("cmpl_id", HelperStatics.selectedComplaintModel.getCmpl_id());
                trObj.put("transfer_comment", depDesc);
                // The status and created_date are sent as fixed strings; created_date is the
                // literal text "null", not a JSON null.
                trObj.put("cmpl_status", "3");
                trObj.put("created_date", "null");
                trObj.put("updated_by", BaseActivity.uPrefs.getString("emp_id", ""));
                trObj.put("trns_flag", trns_flag);
                trObj.put("dept_id", depID);
                // Ticked ids 12 and 15 are sent as "12,15". A department transfer normally has an
                // empty list, which joins to an empty string.
                trObj.put("cmpl_assigned_to", TextUtils.join(",", selectedEmpId.toArray()));

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            Log.d("Kiran", "trObj : " + trObj.toString());
            JsonObjectRequest trCallReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.TranferRequestCallAPI, trObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            BaseActivity.pd.dismiss();
                            HelperStatics.showToast(context, response.optString("message"), true);
                            // The result is compared case-insensitively with "true", and only then
                            // does the dialog close, the cached list go and the page change. The
                            // cast requires the host context to be MainActivity.
                            if ("true".matches(response.optString("result").toLowerCase())) {
                                dismiss();
                                HelperStatics.cList = new ArrayList<>();
                                ((MainActivity) context).navigatePage(3);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            BaseActivity.pd.dismiss();
                            Log.d("Kiran", error.toString());
                        }
                    });

            // add the request object to the queue to be executed
            AppController.getInstance().addToRequestQueue(trCallReq, "trCallReq");

        } else {
            HelperStatics.showToast(context, getString(R.string.error_field_required), true);

        }
    }


    @Override
    public void onDestroyView() {
        // Acts only when the instance is retained. Clearing the dismiss message keeps the retained
        // dialog from being dismissed as its view is destroyed, and pending requests under the
        // fragment's tag are cancelled through AppController.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
            AppController.getInstance().cancelPendingRequests(getTag());
        }
        super.onDestroyView();
    }
}
