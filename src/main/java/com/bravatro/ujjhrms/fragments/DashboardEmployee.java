/*
 * Shows an employee dashboard of tappable cards and a complaints count badge, filled from task
 * data cached in HelperStatics or fetched by a Volley POST. onCreateView inflates the layout,
 * binds every card to onClick and keeps countTxt. onActivityCreated then sets context and uses the
 * cached object if present, otherwise calls callTaskInformation, whose successful non-empty
 * response also goes through setTaskData. setTaskData writes shift, duty area, supervisor and
 * complaints data into HelperStatics statics that other screens share. onResume updates
 * MainActivity's static toolbar and drawer, and onClick relies on the host being MainActivity.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardEmployee extends Fragment implements View.OnClickListener {

    private Context context;
    private TextView countTxt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_dashboard_employee, container, false);
        view.findViewById(R.id.profCrd).setOnClickListener(this);
        view.findViewById(R.id.raiseReqCard).setOnClickListener(this);
        view.findViewById(R.id.reqDtlCard).setOnClickListener(this);
        view.findViewById(R.id.leavReqcard).setOnClickListener(this);
        view.findViewById(R.id.callSmsCard).setOnClickListener(this);
        view.findViewById(R.id.attenDtlCard).setOnClickListener(this);
        // The attendance card gets a listener but is hidden at once, so its Coming Soon branch in
        // onClick is not reached while the card stays gone.
        view.findViewById(R.id.attenDtlCard).setVisibility(View.GONE);

        countTxt = (TextView) view.findViewById(R.id.countTxt);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.toolbar.setTitle(R.string.emp_dashboard);
        MenuItem dashItemEmp = MainActivity.navigationView.getMenu().findItem(R.id.drawer_emp_dashboard);
        MenuItem dashItemHelp = MainActivity.navigationView.getMenu().findItem(R.id.drawer_help_dashboard);
        // Only one drawer item is checked: the employee item when the menu has it, otherwise the
        // help item, and nothing when neither exists.
        if (dashItemEmp != null) {
            dashItemEmp.setChecked(true);
        } else if (dashItemHelp != null) {
            dashItemHelp.setChecked(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is assigned here rather than in onCreateView, so callTaskInformation, the toasts
        // and the MainActivity casts in onClick all depend on this having run.
        context = getActivity();
        // The cache is reused only when it is non-null and has at least one key; an empty object
        // triggers a fresh request.
        if (HelperStatics.taskDataObject != null && HelperStatics.taskDataObject.length() != 0) {
            Log.e("Kestrel", "Dashboard Data already there");
            setTaskData(HelperStatics.taskDataObject);
        } else {
            Log.e("Kestrel", "Data not available");
            callTaskInformation();
        }

        // On the network path this runs before the response arrives, so the badge shows the
        // previous count, or stays hidden, until setTaskData updates it.
        if (!TextUtils.isEmpty(HelperStatics.mtotComplaints)) {
            Log.e("Kestrel", "HelperStatics.mtotComplaints : " + HelperStatics.mtotComplaints);
            countTxt.setVisibility(View.VISIBLE);
            countTxt.setText(HelperStatics.mtotComplaints);
        } else {
            countTxt.setVisibility(View.GONE);
        }
    }


    private void callTaskInformation() {
        BaseActivity.showProgress(context, true);

        JSONObject jobj = new JSONObject();
        try {
            // Missing preferences are sent as empty strings, so every key is always present in the
            // body.
            jobj.put("emp_code", BaseActivity.uPrefs.getString("emp_code", ""));
            jobj.put("emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
            jobj.put("api_auth", BaseActivity.getAuthenticationObject());
            jobj.put("dept_id", BaseActivity.uPrefs.getString("dept_id", ""));
            jobj.put("role_id", BaseActivity.uPrefs.getString("role_id", ""));
        } catch (JSONException e) {
        }
        // The request body carries authentication data, so it is not logged
        Log.d("Kestrel", "TaskRelatedAPI Req");
        JsonObjectRequest taskReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.TaskRelatedAPI, jobj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The dialog is dismissed before the isAdded check so it closes even when the
                // fragment has detached; after detach getString would throw and countTxt would
                // belong to a dead view.
                BaseActivity.pd.dismiss();
                if (!isAdded())
                    return;
                // Only a non-empty response is cached and shown; an empty one leaves the cache
                // untouched, so the next onActivityCreated requests again.
                if (response != null && response.length() > 0) {
                    HelperStatics.taskDataObject = new JSONObject();
                    HelperStatics.taskDataObject = response;
                    setTaskData(response);
                } else {
                    HelperStatics.showToast(context, getString(R.string.no_data_available), true);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Kestrel", error.toString());
                BaseActivity.pd.dismiss();
                if (!isAdded())
                    return;
                HelperStatics.showToast(context, getString(R.string.no_response), true);
            }
        });
        // Each attempt waits 30000 ms; Volley's default retry count and backoff multiplier apply
        // on top of this timeout.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        taskReq.setRetryPolicy(policy);
        // Clearing the shared queue's cache drops every cached entry, not just entries for this
        // request.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(taskReq, "taskReq");
    }

    private void setTaskData(JSONObject resp) {
        HelperStatics.GenerateShiftInfo(resp, "ShiftDetails");
        HelperStatics.seperateDutyArea(getActivity(), resp);

        // A missing or empty SupervisorDetails array throws here, so the whole supervisor block is
        // skipped.
        try {
            // getJSONArray and getJSONObject(0) throw when SupervisorDetails is missing or empty,
            // so the catch skips the supervisor fields, which then keep their previous values.
            JSONObject supObj = resp.getJSONArray("SupervisorDetails").getJSONObject(0);

            // The name helper is given the Hindi name first and the English one second; optString
            // yields an empty string for any missing key.
            HelperStatics.SupervisorName = HelperStatics.provideAlternateNameData(supObj.optString("first_name_hi"), supObj.optString("first_name_en"));
            HelperStatics.SupervisorNumber = supObj.optString("mobile_number_1");
            HelperStatics.SupervisorDesigId = supObj.optString("designation_id");
            HelperStatics.SupervisorDesig = supObj.optString("desg_name_hi");
            HelperStatics.SupervisorDesigEnglish = supObj.optString("desg_name_en");
        } catch (JSONException e) {
        }

            // A missing ComplaintsDetails gives an empty string, which hides the badge; a number
            // such as 5 is stored as the string "5".
            HelperStatics.mtotComplaints = resp.optString("ComplaintsDetails", "");
            Log.e("Kestrel", "HelperStatics.mtotComplaints : " + HelperStatics.mtotComplaints);

            if (!TextUtils.isEmpty(HelperStatics.mtotComplaints)) {
                countTxt.setVisibility(View.VISIBLE);
                countTxt.setText(HelperStatics.mtotComplaints);
            } else {
                countTxt.setVisibility(View.GONE);
            }

    }


    @Override
    public void onClick(View v) {

        // Each card maps to a page number understood by MainActivity.navigatePage (profile 2,
        // request details 3, raise request 4, call and SMS 11, leave 15); the cast fails if the
        // host is another activity.
        switch (v.getId()) {

            case R.id.profCrd:
                ((MainActivity) context).navigatePage(2);
                break;
            case R.id.raiseReqCard:
                ((MainActivity) context).navigatePage(4);
                break;
            case R.id.reqDtlCard:
                ((MainActivity) context).navigatePage(3);
                break;

            case R.id.leavReqcard:
                ((MainActivity) context).navigatePage(15);
                break;
            case R.id.callSmsCard:
                ((MainActivity) context).navigatePage(11);
                break;
            case R.id.attenDtlCard:
                HelperStatics.showToast(context, "Coming Soon", true);
                break;
        }
    }
}
