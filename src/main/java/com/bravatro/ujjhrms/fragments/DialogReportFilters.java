/*
 * Lets the user filter one report and shows its result inside the same dialog. newInstance fixes
 * the report type from the tapped row. onCreateView fills both spinners with their "all" entry at
 * once, then asks RoleZoneSectorAPI for the zone and department lists, which refill the spinners
 * when the answer arrives. The show button posts the report type, the dates and the selected ids
 * to ReportsAPI, and showReport writes the answer as text. Both requests carry the same queue tag,
 * so onDestroyView can cancel any that are still pending.
 */
package com.bravatro.ujjhrms.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filters of one report of ReportsMainFragment (from and to date, zone, department) and its
 * result: posts ReportsAPI and writes the report's rows (requests per employee, department or
 * zone, by status) into the dialog. The zones and departments come from RoleZoneSectorAPI.
 */
public class DialogReportFilters extends DialogFragment implements View.OnClickListener {

    /**
     * Tag shared by the filter and report requests. onDestroyView uses it to cancel those still
     * queued.
     */
    private static final String REQ_TAG = "repFilterReq";

    /**
     * Set by newInstance. It stays null in an instance the system recreates until onAttach fills
     * it.
     */
    private Context context;
    /** ReportsAPI's report_type: "1" employee-wise, "2" department-wise, "3" zone-wise. */
    private String reportType = "1";
    private EditText fromDate, toDate;
    private Spinner zoneSpin, deptSpin;
    /**
     * Receives the report text, the server's failure message, or the no-response text.
     */
    private TextView resultTxt;
    /** Ids in spinner order; position 0 ("all") is "". */
    private final ArrayList<String> zoneIds = new ArrayList<>(), deptIds = new ArrayList<>();

    /**
     * repRefId is the id of the tapped report row of ReportsMainFragment (R.id.empRep1, 2 or 3).
     */
    public static DialogReportFilters newInstance(Context con, int repRefId) {
        DialogReportFilters f = new DialogReportFilters();
        f.context = con;
        // Any id other than empRep2 or empRep3, empRep1 included, gives the employee-wise type
        // "1".
        f.reportType = repRefId == R.id.empRep2 ? "2" : repRefId == R.id.empRep3 ? "3" : "1";
        return f;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Keeps the context handed to newInstance. Only an instance created without one takes the
        // attaching context.
        if (context == null) {
            context = ctx;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_report_filters, container, false);
        ((TextView) view.findViewById(R.id.repTitle)).setText("2".equals(reportType)
                ? R.string.repf_title_dept : "3".equals(reportType) ? R.string.repf_title_zone
                : R.string.repf_title_emp);
        fromDate = (EditText) view.findViewById(R.id.repFromDate);
        toDate = (EditText) view.findViewById(R.id.repToDate);
        zoneSpin = (Spinner) view.findViewById(R.id.repZoneSpin);
        deptSpin = (Spinner) view.findViewById(R.id.repDeptSpin);
        resultTxt = (TextView) view.findViewById(R.id.repResult);
        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);
        view.findViewById(R.id.repShowBtn).setOnClickListener(this);
        view.findViewById(R.id.repCloseBtn).setOnClickListener(this);
        // Filling with null first shows the two "all" entries at once, so the spinners work and
        // idAt gets position 0 even if RoleZoneSectorAPI never answers.
        fillFilters(null);
        loadFilters();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window w = getDialog() != null ? getDialog().getWindow() : null;
        if (w != null) {
            // Stretches the dialog to the screen width. The height follows the content, which
            // grows with the report text.
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending requests tagged REQ_TAG. Their listeners still check isAdded before
        // they touch any view.
        AppController.getInstance().cancelPendingRequests(REQ_TAG);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.repFromDate || id == R.id.repToDate) {
            // Both date fields share one picker, and the tapped field is the one written.
            pickDate((EditText) v);
        } else if (id == R.id.repShowBtn) {
            callReport();
        } else if (id == R.id.repCloseBtn) {
            dismiss();
        }
    }

    /** Writes the picked date as dd-MM-yyyy, a form ReportsAPI reads. */
    private void pickDate(final EditText target) {
        // The picker opens on today's date each time, not on the date already in the field.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at 0, hence month + 1: day 5 of month index 2 is written
                // as "05-03-" followed by the four-digit year. Locale.ROOT keeps the digits
                // independent of the device locale.
                target.setText(String.format(Locale.ROOT, "%02d-%02d-%04d", day, month + 1, year));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Zones and departments for the two spinners; without an answer they offer "all" only. */
    private void loadFilters() {
        // emp_id and role_id come from the stored login preferences, and are "" when absent.
        JSONObject req = new JSONObject();
        try {
            req.put("api_auth", BaseActivity.getAuthenticationObject());
            req.put("emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
            req.put("role_id", BaseActivity.uPrefs.getString("role_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest filterReq = new JsonObjectRequest(Request.Method.POST,
                BaseActivity.RoleZoneSectorAPI, req, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The answer can arrive after the dialog is gone. getString on a detached
                        // fragment throws, so a detached fragment skips the refill.
                        if (isAdded()) {
                            fillFilters(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        AppController.getInstance().addToRequestQueue(filterReq, REQ_TAG);
    }

    /**
     * Rebuilds both spinners from a RoleZoneSectorAPI answer, or from null for the "all" entries
     * alone. Ids and names are appended in the same order, so spinner position p maps to
     * zoneIds.get(p) or deptIds.get(p). Each name comes from provideAlternateNameData with the
     * Hindi and English names.
     */
    private void fillFilters(JSONObject resp) {
        ArrayList<String> zoneNames = new ArrayList<>(), deptNames = new ArrayList<>();
        // Clearing first keeps the ids aligned with the names when the lists are refilled after
        // the first call with null.
        zoneIds.clear();
        deptIds.clear();
        zoneIds.add("");
        zoneNames.add(getString(R.string.repf_all_zones));
        deptIds.add("");
        deptNames.add(getString(R.string.repf_all_departments));
        // A missing zoneList gives null, and the loop then adds nothing beyond "all".
        JSONArray zArr = resp != null ? resp.optJSONArray("zoneList") : null;
        for (int i = 0; zArr != null && i < zArr.length(); i++) {
            JSONObject z = zArr.optJSONObject(i);
            zoneIds.add(z.optString("zone_id"));
            zoneNames.add(HelperStatics.provideAlternateNameData(z.optString("zone_name_hi"),
                    z.optString("zone_name_en")));
        }
        JSONArray dArr = resp != null ? resp.optJSONArray("departmentList") : null;
        for (int i = 0; dArr != null && i < dArr.length(); i++) {
            JSONObject d = dArr.optJSONObject(i);
            deptIds.add(d.optString("dept_id"));
            deptNames.add(HelperStatics.provideAlternateNameData(d.optString("dept_name_hi"),
                    d.optString("dept_name_en")));
        }
        HelperStatics.setSpinnerAdapter(context, zoneSpin, zoneNames);
        HelperStatics.setSpinnerAdapter(context, deptSpin, deptNames);
    }

    /**
     * Position 0 ("all") gives "", and so does any position outside the ids, such as no selection
     * (-1). Example: zoneIds ["", "7", "9"] with position 2 selected gives "9".
     */
    private static String idAt(ArrayList<String> ids, Spinner spin) {
        int pos = spin.getSelectedItemPosition();
        return pos > 0 && pos < ids.size() ? ids.get(pos) : "";
    }

    /**
     * ReportsAPI {api_auth, emp_id, report_type, from_date, to_date, zone_id, dept_id}; empty
     * dates and ids mean no limit.
     */
    private void callReport() {
        JSONObject req = new JSONObject();
        try {
            req.put("api_auth", BaseActivity.getAuthenticationObject());
            req.put("emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
            req.put("report_type", reportType);
            // Dates go as the picker wrote them (dd-MM-yyyy), or as "" when left blank.
            req.put("from_date", fromDate.getText().toString().trim());
            req.put("to_date", toDate.getText().toString().trim());
            req.put("zone_id", idAt(zoneIds, zoneSpin));
            req.put("dept_id", idAt(deptIds, deptSpin));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog is shown before queuing. Both listeners dismiss BaseActivity.pd
        // before they check isAdded.
        BaseActivity.showProgress(context, true);
        JsonObjectRequest repReq = new JsonObjectRequest(Request.Method.POST,
                BaseActivity.ReportsAPI, req, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        BaseActivity.pd.dismiss();
                        if (isAdded()) {
                            showReport(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        BaseActivity.pd.dismiss();
                        if (isAdded()) {
                            // A network or server error replaces any earlier report text with the
                            // no-response message.
                            resultTxt.setText(R.string.no_response);
                        }
                    }
                });
        AppController.getInstance().addToRequestQueue(repReq, REQ_TAG);
    }

    /**
     * {result "true", message, total, ReportData[]{name_hi/en, total, new_count, inprogress_count,
     * transferred_count, resolved_count, reopened_count}}: a total line, then one line per row; a
     * failed result shows the server's message.
     */
    private void showReport(JSONObject resp) {
        // Any result other than "true" (case ignored) stops here and shows the server's message,
        // or the no-data text when the message is empty.
        if (!"true".equalsIgnoreCase(resp.optString("result"))) {
            String msg = resp.optString("message");
            resultTxt.setText(msg.isEmpty() ? getString(R.string.no_data_available) : msg);
            return;
        }
        // total falls back to "0" when absent.
        StringBuilder sb = new StringBuilder(getString(R.string.repf_total_fmt, resp.optString("total", "0")));
        JSONArray rows = resp.optJSONArray("ReportData");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject r = rows.optJSONObject(i);
            // A blank line separates the rows. Each row fills repf_row_fmt in this order: name,
            // total, new, in progress, transferred, resolved, re-opened.
            sb.append("\n\n").append(getString(R.string.repf_row_fmt,
                    HelperStatics.provideAlternateNameData(r.optString("name_hi"), r.optString("name_en")),
                    r.optString("total"), r.optString("new_count"), r.optString("inprogress_count"),
                    r.optString("transferred_count"), r.optString("resolved_count"),
                    r.optString("reopened_count")));
        }
        // With no rows the total line is still shown, followed by the message or the no-data text.
        if (rows == null || rows.length() == 0) {
            String msg = resp.optString("message");
            sb.append("\n\n").append(msg.isEmpty() ? getString(R.string.no_data_available) : msg);
        }
        resultTxt.setText(sb);
    }
}
