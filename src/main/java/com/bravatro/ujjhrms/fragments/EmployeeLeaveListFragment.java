/*
 * Shows the signed-in employee's leave requests in a RecyclerView, with a status spinner to filter
 * them and pull-to-refresh to reload them. The full list lives in the shared static
 * HelperStatics.employeeLeaveStatusModelArrayList. When the fragment is recreated and that list
 * already holds items, it is shown again without a network call; otherwise a POST to the leave
 * status API fetches it. A successful response is parsed with Gson, reversed, stored in that
 * static field and bound to the list. Filtering builds a new list from the static one and leaves
 * the static list itself unchanged.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.adapters.EmployeeLeaveListAdapter;
import com.bravatro.ujjhrms.models.EmployeeLeaveStatusModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * The fragment registers itself as the swipe listener in onActivityCreated, so a pull gesture
 * calls onRefresh.
 */
public class EmployeeLeaveListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * A new adapter is created on every rebind, whether for the full list or a filtered one.
     */
    private EmployeeLeaveListAdapter adapter;
    Context context;

    RecyclerView employeeLeaveListRecycle;
    private TextView emptyView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the status spinner and its arrow; it is hidden whenever there is no data to filter.
     */
    private RelativeLayout filtSpinLay;
    private Spinner statusSpin;
    private ImageView   statusSpinArrow;
    private TextView    eNameVal,eDesVal;
    TextView login_emp_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views looked up here are used in onActivityCreated, which runs after this method.
        View view=inflater.inflate(R.layout.frag_employee_leave_list,container,false);

        emptyView   =(TextView) view.findViewById(R.id.empty_view);
        employeeLeaveListRecycle=(RecyclerView)view.findViewById(R.id.employee_leave_list);
        LinearLayoutManager llm= new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        employeeLeaveListRecycle.setLayoutManager(llm);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        filtSpinLay         =(RelativeLayout)view.findViewById(R.id.filtSpinLay);
        statusSpin          =(Spinner)view.findViewById(R.id.statusSpin);
        statusSpinArrow     =(ImageView) view.findViewById(R.id.statusSpinArrow);
        login_emp_name      =(TextView) view.findViewById(R.id.header_title);
        eNameVal            =(TextView) view.findViewById(R.id.eNameVal);
        eDesVal             =(TextView) view.findViewById(R.id.eDesVal);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen restores this title and the
        // checked drawer item.
        MainActivity.toolbar.setTitle(R.string.leave_list);

        MainActivity.navigationView.getMenu().findItem(R.id.drawer_leave_list).setChecked(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance across configuration changes, but its views are still
        // rebuilt through onCreateView.
        this.setRetainInstance(true);
        // The context must be set before setStatusWiseFilter, because the spinner's ArrayAdapter
        // is built from it.
        context=getActivity();

        setStatusWiseFilter();

        String eName="",eDesig="";

        // The language flag picks the Hindi or English preference keys; a missing key leaves the
        // label empty.
        if (HelperStatics.isHindi)
        {
            eName=BaseActivity.uPrefs.getString("first_name_hi","");
            eDesig=BaseActivity.uPrefs.getString("role_name_hi","");
        }
        else
        {
            eName=BaseActivity.uPrefs.getString("first_name_en","");
            eDesig=BaseActivity.uPrefs.getString("role_name_en","");
        }


        eNameVal.setText(eName);
        eDesVal.setText(eDesig);


        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(this);

        // if employeeLeaveStatusModelArrayList already have data then set that
        if (HelperStatics.employeeLeaveStatusModelArrayList != null && !HelperStatics.employeeLeaveStatusModelArrayList.isEmpty())
        {
            Log.d("Alex","Already have data");
            // A cached list is shown at once, with no request sent.
            setListWithData(HelperStatics.employeeLeaveStatusModelArrayList);
            checkForEmpty();
        }
        else
        {
            // The request is asynchronous, so the checkForEmpty call below still sees an empty
            // list and shows the empty view until onSuccess switches the views.
            ExecuteServerRequestEmployeeLeaveList(true);
            checkForEmpty();
        }


    }


    /**
     * Shows either the list plus the filter, or the empty view, depending only on the shared
     * static list.
     */
    private void checkForEmpty()
    {
        if (HelperStatics.employeeLeaveStatusModelArrayList != null && HelperStatics.employeeLeaveStatusModelArrayList.size() > 0 )
        {
            employeeLeaveListRecycle.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            filtSpinLay.setVisibility(View.VISIBLE);
        }
        else
        {
            employeeLeaveListRecycle.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            filtSpinLay.setVisibility(View.GONE);
        }
    }



    private void setStatusWiseFilter()
    {
        // The listener treats position 0 of this array as showing every entry; every other
        // position is used as a status to match.
        final String[] statusStringArr=getResources().getStringArray(R.array.leaveStatusStringArr);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_custom_layout, statusStringArr);

        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_custom_txtblk_layout);

        statusSpin.setAdapter(spinnerArrayAdapter);

        statusSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // For example, position 0 rebinds the whole cached list, while position 2 passes
                // statusStringArr[2] to filterByStatus, which compares it against each entry
                // ignoring case.
                if (i !=0 )
                    filterByStatus(statusStringArr[i]);
                else
                    setListWithData(HelperStatics.employeeLeaveStatusModelArrayList);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                setListWithData(HelperStatics.employeeLeaveStatusModelArrayList);
            }
        });

        statusSpinArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the arrow image opens the spinner's dropdown, just as tapping the
                // spinner does.
                statusSpin.performClick();
            }
        });

    }


    /**
     * Builds a new list of the cached entries whose leave_status equals the chosen text ignoring
     * case, and binds it; the cached list is only read.
     */
    private void filterByStatus(String statusString)
    {
        // if leave list is not ready show a message
        if (HelperStatics.employeeLeaveStatusModelArrayList != null && !HelperStatics.employeeLeaveStatusModelArrayList.isEmpty())
        {
            EmployeeLeaveStatusModel leaveModel=null;
            ArrayList<EmployeeLeaveStatusModel> filteredList=new ArrayList<EmployeeLeaveStatusModel>();

            for (int i=0;i< HelperStatics.employeeLeaveStatusModelArrayList.size();i++) {
                leaveModel = HelperStatics.employeeLeaveStatusModelArrayList.get(i);
                // Entries with no status never match any filter.
                if (leaveModel.getLeave_status() != null) {
                    if (statusString.equalsIgnoreCase(leaveModel.getLeave_status())) {
                        filteredList.add(leaveModel);
                    }
                }
            }
            // filtered data
            setListWithData(filteredList);
        }
        else
        {
            HelperStatics.showToast(context, "No list to sort", true);
        }

    }



    /**
     * Replaces the adapter each time rather than updating the existing one.
     */
    private void setListWithData(ArrayList<EmployeeLeaveStatusModel> leaveList)
    {
        adapter = new EmployeeLeaveListAdapter(getActivity(), leaveList);
        employeeLeaveListRecycle.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        employeeLeaveListRecycle.invalidate();
    }




    //Get all employee Leave status
    public void ExecuteServerRequestEmployeeLeaveList(final boolean isProressOn) {
        // A true flag shows the progress dialog; a swipe refresh passes false because the swipe
        // spinner is already showing. Both response handlers dismiss BaseActivity.pd anyway.
        BaseActivity.showProgress(context, isProressOn);

        try
        {
            JSONObject requestParam = new JSONObject();
            requestParam.put("api_auth", BaseActivity.getAuthenticationObject());
            // These values come from the stored user preferences; a missing key is sent as an
            // empty string.
            requestParam.put("emp_code",BaseActivity.uPrefs.getString("emp_code",""));
            requestParam.put("emp_id",BaseActivity.uPrefs.getString("emp_id",""));
            requestParam.put("role_id",BaseActivity.uPrefs.getString("role_id",""));
            Log.d("Alex ","Leave reqJ sent");
            JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.POST, BaseActivity.LeaveStatusListAPI, requestParam, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    BaseActivity.pd.dismiss();
                    swipeRefreshLayout.setRefreshing(false);

                    // An empty JSON object is ignored, so the views keep whatever state they had.
                    if (response.length() > 0) {
                        onSuccess(response);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    BaseActivity.pd.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("Sam =", " = " + error.getMessage());
                }
            });
            // This clears the whole cache of the shared request queue, not only this request's
            // entry, so the POST is not answered from cache.
            AppController.getInstance().getRequestQueue().getCache().clear();
            // The tag groups this request in the shared queue.
            AppController.getInstance().addToRequestQueue(jrequest, "empy_leave_status_list");
        } catch (Exception ex) {
            Log.e("Sam", "Emply lev status call error => " + ex.getMessage());
        }
    }


    /**
     * A message of "true" means the list is in leaveDetailsStatus; any other message is shown to
     * the user as the reason.
     */
    private void onSuccess(JSONObject resp) {
        String msg = resp.optString("message","");
        // The lower-cased message is compared with the literal "true", so "True" or "TRUE"
        // passes. A missing message becomes "", which does not match, so the failure branch runs
        // with an empty toast.
        if ("true".equals(msg.toLowerCase()))
        {

            Type listType = new TypeToken<ArrayList<EmployeeLeaveStatusModel>>() {
            }.getType();
            Gson gson = new Gson();

            HelperStatics.employeeLeaveStatusModelArrayList = new ArrayList();
            // The JSON array is turned back into text and parsed by Gson into model objects, using
            // the list type captured above.
            HelperStatics.employeeLeaveStatusModelArrayList = gson.fromJson(String.valueOf(resp.optJSONArray("leaveDetailsStatus")), listType);
            Log.e("Alex", "leave list size : " + HelperStatics.employeeLeaveStatusModelArrayList.size());
            // Reverses the list in place, e.g. server order [A, B, C] is stored and shown as [C,
            // B, A]; because the shared list itself is reversed, later cached reuse shows the same
            // order.
            Collections.reverse(HelperStatics.employeeLeaveStatusModelArrayList);
            // The full list is bound first, and the filter is then applied to it if one is chosen.
            adapter = new EmployeeLeaveListAdapter(context, HelperStatics.employeeLeaveStatusModelArrayList);
            employeeLeaveListRecycle.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            employeeLeaveListRecycle.invalidate();
            employeeLeaveListRecycle.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            filtSpinLay.setVisibility(View.VISIBLE);
            // A refresh keeps the status the spinner shows.
            if (statusSpin.getSelectedItemPosition() != 0)
                filterByStatus((String) statusSpin.getSelectedItem());
        }
        else
        {
            // On failure the server message is shown and the back stack is popped, leaving this
            // screen; the cast assumes the host activity is MainActivity.
            HelperStatics.showToast(context,msg,true);
            employeeLeaveListRecycle.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            filtSpinLay.setVisibility(View.GONE);
            ((MainActivity) context).getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    public void onRefresh() {
        // With no connection, no response would ever stop the swipe spinner, so it is stopped
        // here.
        if(BaseActivity.isNetworkConnected(context))
        {
            ExecuteServerRequestEmployeeLeaveList(false);
        }
        else
        {
            swipeRefreshLayout.setRefreshing(false);
            HelperStatics.showToast(context, "No Internet", true);
        }
    }
}
