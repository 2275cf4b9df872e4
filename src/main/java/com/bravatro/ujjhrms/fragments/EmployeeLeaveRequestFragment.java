/*
 * Collects one leave request (from date, to date, reporting date, reason and phone) and posts it
 * to the leave-save endpoint. Each date field opens a date picker through getDateFromCalendar, and
 * validateDate checks the picked day against today and against the other date fields before
 * writing it back and updating the day count. The edit texts themselves hold the form state, so
 * the order of entry matters: the to date needs a from date, and the reporting date needs both.
 * Submit runs validateMandatoryField, then submitLeaveRequest, and onSubmitResult closes the
 * screen once the server reports success.
 */
package com.bravatro.ujjhrms.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeLeaveRequestFragment extends Fragment implements View.OnClickListener {

    /**
     * The single display pattern dd-MM-yyyy; validateDate parses field text back with a formatter
     * of the same pattern, so the dates it writes and the dates it reads round-trip.
     */
    private SimpleDateFormat dateFormatter;
    AppCompatEditText et_fromdate, et_todate, et_reportingon, et_reason_for_leave, no_of_days;
    AppCompatButton btn_cancel, btn_submit;
    private TextView eNameVal, eDesVal;
    private AppCompatEditText tv_primary_phone;
    /**
     * Assigned in onActivityCreated and used later by the date picker and by every toast.
     */
    private Context context;

    /**
     * Tells validateDate which rule set to apply to the picked date and which other fields to
     * compare it with.
     */
    public enum DATEREQUEST {
        FROMDATE, TODATE, REPORTINGDATE
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_employee_leave_request,
                container, false);

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        btn_cancel = (AppCompatButton) view.findViewById(R.id.btn_cancel);
        btn_submit = (AppCompatButton) view.findViewById(R.id.btn_submit);
        et_fromdate = (AppCompatEditText) view.findViewById(R.id.et_from_date);
        et_todate = (AppCompatEditText) view.findViewById(R.id.et_to_date);

        et_reportingon = (AppCompatEditText) view
                .findViewById(R.id.et_reporting_on);
        // Filled only by validateDate when a from/to pair is accepted, and sent to the server as
        // no_days.
        no_of_days = (AppCompatEditText) view.findViewById(R.id.et_no_of_days);

        et_reason_for_leave = (AppCompatEditText) view
                .findViewById(R.id.et_reason_for_leave);

        // Prefilled from preferences in onActivityCreated but left editable, and sent as
        // phone_num1.
        tv_primary_phone = (AppCompatEditText) view.findViewById(R.id.tv_primary_phone);

        // employee detail views
        eNameVal = (TextView) view.findViewById(R.id.eNameVal);
        eDesVal = (TextView) view.findViewById(R.id.eDesVal);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar and navigation view are static on MainActivity; both are reset on every
        // resume so the title and the checked drawer item match this screen after returning from
        // another one.
        MainActivity.toolbar.setTitle(R.string.leave_req);
        MainActivity.navigationView.getMenu().findItem(R.id.drawer_leave_req).setChecked(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured here rather than in onCreateView; the picker and the toasts depend on it being
        // set before any click arrives.
        context = getActivity();
        String eName, eDes;

        // The Hindi flag selects which localized preference keys to read; a missing key shows as
        // an empty string.
        if (HelperStatics.isHindi)
            eName = BaseActivity.uPrefs.getString("first_name_hi", "");
        else
            eName = BaseActivity.uPrefs.getString("first_name_en", "");

        if (HelperStatics.isHindi)
            eDes = BaseActivity.uPrefs.getString("role_name_hi", "");
        else
            eDes = BaseActivity.uPrefs.getString("role_name_en", "");

        eNameVal.setText(eName);
        eDesVal.setText(eDes);
        tv_primary_phone.setText(BaseActivity.uPrefs.getString("mobile_number_1", ""));

        // Set up the click listeners for all the buttons
        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        et_fromdate.setOnClickListener(this);
        et_todate.setOnClickListener(this);
        // The date fields react to clicks rather than typing; onClick routes each one to the
        // picker with its own DATEREQUEST.
        et_reportingon.setOnClickListener(this);

        // This replaces the process-wide default locale. SimpleDateFormat instances created
        // afterwards in validateDate use it, whereas dateFormatter was built earlier in
        // onCreateView with whatever default was in force then.
        Locale locale = this.getResources().getConfiguration().locale;
        Locale.setDefault(locale);

    }

    /**
     * Opens a picker preset to today with earlier days disabled, then hands the chosen day, the
     * target field and the request type to validateDate.
     */
    public void getDateFromCalendar(final AppCompatEditText et_date, final DATEREQUEST datequest) {

        final Calendar newCalendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // set(year, month, day) leaves the current time of day in place. Picking today
                    // therefore gives a time just before the fresh "now" taken in validateDate,
                    // and it fails the future-date check there.
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    validateDate(et_date, newDate, datequest);
                }, newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));

        // Blocks days before today in the picker itself; validateDate still repeats the check.
        datePickerDialog.getDatePicker().setMinDate(newCalendar.getTimeInMillis());
        datePickerDialog.show();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Cancel button pressed
            case R.id.btn_cancel:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.et_from_date:
                getDateFromCalendar(et_fromdate, DATEREQUEST.FROMDATE);
                break;
            case R.id.et_to_date:
                // The to date opens only once a from date exists, because validateDate parses the
                // from date. The reporting date is cleared because its valid range depends on the
                // to date.
                if (!et_fromdate.getText().toString().equalsIgnoreCase("")) {
                    et_reportingon.setText("");
                    getDateFromCalendar(et_todate, DATEREQUEST.TODATE);
                }
                break;
            case R.id.et_reporting_on:
                // The reporting date is derived from the to date, so both leave dates must be
                // present first.
                if (!et_fromdate.getText().toString().equalsIgnoreCase("") && !et_todate.getText().toString().equalsIgnoreCase(""))
                    getDateFromCalendar(et_reportingon, DATEREQUEST.REPORTINGDATE);
                else
                    HelperStatics.showToast(context, "Please select to date and from date.", true);
                break;
            case R.id.btn_submit:
                // validating for mandatory fields
                if (validateMandatoryField())
                    submitLeaveRequest();
                break;
            default:
                break;
        }
    }

    /**
     * On acceptance, writes the picked day into et_date in display format; on rejection, shows a
     * toast and leaves the field as it was. A ParseException from an existing field is only
     * logged, and the field is left unchanged.
     */
    public void validateDate(AppCompatEditText et_date, Calendar newDate, DATEREQUEST datequest) {
        Calendar newCalendar = Calendar.getInstance();
        Log.e("Calender date", "==" + newCalendar.getTimeInMillis());
        Log.e("selected date", "==" + newDate.getTimeInMillis());

        switch (datequest) {
            case FROMDATE:
                // The comparison is strict and uses the current time of day, so only days after
                // today pass.
                if (newDate.getTimeInMillis() > newCalendar.getTimeInMillis()) {
                    // If a to date already exists, the from date must precede it and the day count
                    // is recomputed; otherwise the date is simply stored.
                    if (!et_todate.getText().toString().equalsIgnoreCase("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        try {
                            Date date = sdf.parse(et_todate.getText().toString());

                            Calendar todate = Calendar.getInstance();
                            todate.setTime(date);

                            Log.e("cal compare", "==" + newDate.before(todate));
                            if (newDate.before(todate)) {//todate after fromdate
                                et_date.setError(null);
                                et_date.setText(dateFormatter.format(newDate.getTime()));
                                // Both ends are midnight values parsed from field text. For
                                // example, from 10-03 and to 12-03 give a diff of two days, so 2 +
                                // 1 = 3 inclusive days.
                                long diff = todate.getTimeInMillis() - sdf.parse(et_date.getText().toString()).getTime();
                                // Integer division drops any partial day before the inclusive +1
                                // is added.
                                int dayCount = Integer.parseInt(diff / (24 * 60 * 60 * 1000) + 1 + "");
                                no_of_days.setText(" " + dayCount);
                            } else {
                                HelperStatics.showToast(context, "From date should be before to date.", true);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        et_date.setText(dateFormatter.format(newDate.getTime()));
                    }
                } else {
                    HelperStatics.showToast(context, "Please select date greater than current date", true);
                }
                break;
            case TODATE:
                // onClick only opens this picker when a from date is present, so the parse below
                // has text to work on.
                if (newDate.getTimeInMillis() > newCalendar.getTimeInMillis()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    try {
                        Date date = sdf.parse(et_fromdate.getText().toString());

                        Calendar fromdate = Calendar.getInstance();
                        fromdate.setTime(date);

                        Log.e("cal compare", "==" + newDate.after(fromdate));
                        // The picked day carries the current time of day while fromdate is
                        // midnight, so picking the from day itself counts as after. At 15:00, from
                        // 10-03 and to 10-03 give 15 h, which is 0 days + 1 = 1; to 12-03 gives 2
                        // days 15 h, which is 2 + 1 = 3.
                        if (newDate.after(fromdate)) {//todate after fromdate
                            et_date.setError(null);
                            et_date.setText(dateFormatter.format(newDate.getTime()));
                            // Unlike the from-date branch, this uses the picked instant, including
                            // its time of day, and relies on truncation to drop it.
                            long diff = newDate.getTimeInMillis() - fromdate.getTimeInMillis();
                            int dayCount = Integer.parseInt(diff / (24 * 60 * 60 * 1000) + 1 + "");
                            no_of_days.setText(" " + dayCount);
                        } else {
                            HelperStatics.showToast(context, "To date should be after from date.", true);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    HelperStatics.showToast(context, "Please select date greater than current date", true);
                }
                break;
            case REPORTINGDATE:
                if (newDate.getTimeInMillis() > newCalendar.getTimeInMillis()) {
                    // If either leave date is missing, nothing happens and no toast is shown.
                    if (!et_todate.getText().toString().equalsIgnoreCase("") && !et_fromdate.getText().toString().equalsIgnoreCase("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        try {
                            Date date = sdf.parse(et_todate.getText().toString());

                            Calendar todate = Calendar.getInstance();
                            todate.setTime(date);

                            String toDateString = dateFormatter.format(todate.getTime());
                            Log.d("Kavya", "toDateString : " + toDateString);

                            String newDateString = dateFormatter.format(newDate.getTime());
                            Log.d("Kavya", "newDateString : " + toDateString);

                            // Builds a window from the to date's midnight up to (but not
                            // including) midnight two days later. Only the to day and the day
                            // after fall inside it.
                            Calendar nxtdate = Calendar.getInstance();
                            nxtdate.setTime(date);
                            nxtdate.add(Calendar.DAY_OF_MONTH, 2);

                            String nextDateString = dateFormatter.format(nxtdate.getTime());
                            Log.d("Kavya", "nextDateString : " + nextDateString);

                            if (newDate.after(todate) && newDate.before(nxtdate)) {//reporting date after todate
                                // The to day itself is inside the window, so it is excluded by
                                // comparing formatted strings. With to 12-03, only 13-03 is
                                // accepted: 12-03 matches the text, and 14-03 lies past the
                                // window.
                                if (!dateFormatter.format(newDate.getTime()).matches(et_todate.getText().toString())) {
                                    et_date.setError(null);
                                    et_date.setText(dateFormatter.format(newDate.getTime()));
                                } else {
                                    HelperStatics.showToast(context, "Please select date after to date.", true);
                                }
                            } else {
                                HelperStatics.showToast(context, "Please select date next to To Date.", true);
                            }
                        } catch (ParseException e) {
                            // A parse failure is only logged and the field is left empty.
                            Log.e("e at compare", "==" + e);
                        }
                    }
                } else {
                    HelperStatics.showToast(context, "Please select date greater than current date", true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order (to, from, reporting date, reason) and marks only the
     * first empty one. It returns true only when all four are non-empty; the phone and the day
     * count are not checked.
     */
    public boolean validateMandatoryField() {
        boolean valid = false;
        if (et_todate.getText().toString().equalsIgnoreCase("")) {
            et_todate.setError(getString(R.string.error_field_required));
        } else if (et_fromdate.getText().toString().equalsIgnoreCase("")) {
            et_fromdate.setError(getString(R.string.error_field_required));
        } else if (et_reportingon.getText().toString().equalsIgnoreCase("")) {
            et_reportingon.setError(getString(R.string.error_field_required));
        } else if (et_reason_for_leave.getText().toString().equalsIgnoreCase("")) {
            et_reason_for_leave.setError(getString(R.string.error_field_required));
        } else {
            valid = true;
        }
        return valid;
    }

    private void submitLeaveRequest() {

        // The field names are those sent to LeaveSaveAPI. The dates go out as the dd-MM-yyyy text
        // shown on screen, and the status is always sent as Pending.
        JSONObject savObj = new JSONObject();

        try {

            savObj.put("api_auth", BaseActivity.getAuthenticationObject());
            savObj.put("emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
            savObj.put("date_leave_from", et_fromdate.getText().toString());
            savObj.put("date_leave_to", et_todate.getText().toString());
            savObj.put("date_leave_report", et_reportingon.getText().toString());
            // JSONObject.NULL stores an explicit JSON null. By contrast, put with a plain null
            // removes the key in org.json, so created_date is absent from the payload.
            savObj.put("date_applied", JSONObject.NULL);
            savObj.put("no_days", no_of_days.getText().toString());
            savObj.put("phone_num1", tv_primary_phone.getText().toString());
            savObj.put("leave_reason", et_reason_for_leave.getText().toString());
            savObj.put("leave_status", "Pending");
            savObj.put("email", BaseActivity.uPrefs.getString("email_address", ""));
            savObj.put("created_date", null);
            savObj.put("created_by", BaseActivity.uPrefs.getString("emp_id", ""));
            savObj.put("aprvd_by_emp_id", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // log a copy without the authentication data
        try {
            // Reparsing makes an independent copy, so removing api_auth for the log leaves the
            // outgoing payload intact.
            JSONObject logObj = new JSONObject(savObj.toString());
            logObj.remove("api_auth");
            Log.d("Kavya", "savObj : " + logObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The progress dialog shown here is hidden through BaseActivity.pd in both the success and
        // the error listener.
        BaseActivity.showProgress(context, true);

        JsonObjectRequest fReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.LeaveSaveAPI,
                savObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Kavya", "fReq : " + response);
                // The response can arrive after the user has left this screen; onSubmitResult uses
                // getActivity, so it runs only while the fragment is attached.
                if (isAdded())
                    onSubmitResult(response);
                BaseActivity.pd.hide();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Kavya", "fReq : " + error);
                BaseActivity.pd.hide();
                if (isAdded())
                    HelperStatics.showToast(context, getString(R.string.no_response), true);
            }
        });

        AppController.getInstance().addToRequestQueue(fReq, "fReq");
    }

    /**
     * "true".matches(res) treats the lowercased result as a pattern, so TRUE or true succeed and
     * an empty or missing result fails. On success, the screen closes and the leave id is appended
     * to the server message. The message is shown in either case, even when it is empty.
     */
    private void onSubmitResult(JSONObject succObj) {
        String res = succObj.optString("result");
        String msg = succObj.optString("message");
        if ("true".matches(res.toLowerCase())) {
            String leaveID = succObj.optString("leaveID");
            getActivity().getSupportFragmentManager().popBackStack();
            msg += "\n No. " + leaveID;
        }
        HelperStatics.showToast(context, msg, true);
    }
}
