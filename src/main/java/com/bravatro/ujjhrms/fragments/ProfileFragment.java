/*
 * Shows the signed-in employee's profile and task summary, taking the name and role from
 * BaseActivity.uPrefs as soon as the activity exists. onActivityCreated then POSTs the employee's
 * codes to the task API, and setTaskData turns the reply into a numbered task list, supervisor and
 * request rows. After a short delay, PlaceDynFileds fills the profile rows from the stored
 * preferences and the shift text parsed from the same reply. The reply is also saved in
 * HelperStatics.taskDataObject, and the supervisor details go into HelperStatics's static fields,
 * where the SMS row's click handler reads them.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the two row containers and the shift and duty-area text, which stays alive
 * between setTaskData and the delayed row build.
 */
public class ProfileFragment extends Fragment {
	private LinearLayout dynLay,dynTaskLay;
	private TextView eNameVal, eDesVal;
	private Context context;
	private String mShiftDetails,mDutyArea;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_profile, container, false);

		dynLay = (LinearLayout) v.findViewById(R.id.dynLay);
		dynTaskLay = (LinearLayout) v.findViewById(R.id.dynTaskLay);
		eNameVal = (TextView) v.findViewById(R.id.eNameVal);
		eDesVal = (TextView) v.findViewById(R.id.eDesVal);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment reads MainActivity's static toolbar and drawer, so that activity must
		// already have set them up.
		MainActivity.toolbar.setTitle(R.string.e_profile);
		MainActivity.navigationView.getMenu().findItem(R.id.drawer_vDetails)
				.setChecked(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A retained instance keeps its fields, including mShiftDetails, when the activity is
		// recreated.
		setRetainInstance(true);
		context = getActivity();
		Log.e("DevTag", "Profile Screen Lang is hindi : "+HelperStatics.isHindi);
		String eName = HelperStatics.isHindi?BaseActivity.uPrefs.getString("first_name_hi",""):BaseActivity.uPrefs.getString("first_name_en","");
		String roleName = HelperStatics.isHindi?BaseActivity.uPrefs.getString("role_name_hi",""):BaseActivity.uPrefs.getString("role_name_en","");
		eNameVal.setText(eName);
		eDesVal.setText(roleName);

		String eCode = BaseActivity.uPrefs.getString(
				"emp_code", "");
		String eId = BaseActivity.uPrefs.getString(
				"emp_id", "");

		// The request is sent only when both codes are stored; otherwise just the name and role
		// are shown and both row containers stay empty.
		if (!TextUtils.isEmpty(eCode) && !TextUtils.isEmpty(eId))
			callTaskInformation(eCode, eId);
	}

	/**
	 * Sends the employee, department and role ids with the auth object as one JSON POST body; on
	 * success setTaskData builds the rows, and on failure the fragment pops itself off the back
	 * stack.
	 */
	private void callTaskInformation(String empcode, String empId) {
		BaseActivity.showProgress(context, true);

		JSONObject jobj = new JSONObject();
		// A JSONException here is swallowed, so the request still goes out with whatever fields
		// were put before it.
		try {
			jobj.put("emp_code", empcode);
			jobj.put("emp_id", empId);
			jobj.put("api_auth", BaseActivity.getAuthenticationObject());
			jobj.put("dept_id", BaseActivity.uPrefs.getString("dept_id", ""));
			jobj.put("role_id", BaseActivity.uPrefs.getString("role_id", ""));
		} catch (JSONException e) {
		}

		Log.d("DevTag", "Task req for emp : " + empcode);

		final JsonObjectRequest taskReq = new JsonObjectRequest(
				Request.Method.POST, BaseActivity.TaskRelatedAPI, jobj,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						BaseActivity.pd.dismiss();
						HelperStatics.taskDataObject = new JSONObject();
						// Stored statically so that code outside this fragment can read the latest
						// task reply.
						HelperStatics.taskDataObject = response;
						setTaskData(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("DevTag", error.toString());
						BaseActivity.pd.dismiss();
						// When the error arrives after the fragment has been detached, getString
						// and getActivity cannot be used, so it returns after dismissing the
						// dialog.
						if (!isAdded())
							return;
						HelperStatics.showToast(context,
								getString(R.string.no_response), true);
						getActivity().getSupportFragmentManager().popBackStack();
					}
				});

		// Each attempt waits 30000 ms, and Volley's default retry count and backoff multiplier
		// still apply.
		int socketTimeout = 30000; // 30 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

		taskReq.setRetryPolicy(policy);

		// Clearing the whole queue cache stops an older cached reply from being served instead of
		// fresh task data.
		AppController.getInstance().getRequestQueue().getCache().clear();
		AppController.getInstance().addToRequestQueue(taskReq, "taskReq");

	}

	/**
	 * Builds the task section from the reply, and schedules the profile section to be built 800 ms
	 * later.
	 */
	private void setTaskData(JSONObject resp) {
		String mTasks = GenerateNumberedList(resp, "TaskDetails");
		String mAddTasks = GenerateNumberedList(resp,
				"AdditionalTaskDetails");

		mShiftDetails = HelperStatics.GenerateShiftInfo(resp, "ShiftDetails");
		Log.d("DevTag", "mShiftDetails : "+mShiftDetails);
		mDutyArea = HelperStatics.seperateDutyArea(context,resp);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The shift text is committed to preferences before the profile rows are built,
				// and PlaceDynFileds shows the same mShiftDetails value.
				BaseActivity.uPrefsEditor.putString("ShiftDetails", mShiftDetails).commit();
				PlaceDynFileds();
			}
		}, 800);

		String mtotRequests = "";

		try {
			// A missing or empty SupervisorDetails throws here, and the catch empties the static
			// supervisor fields, so the server's Supervisormessage is shown instead.
			JSONArray supDet = resp.getJSONArray("SupervisorDetails");
			JSONObject supObj = supDet.getJSONObject(0);
			HelperStatics.SupervisorName = HelperStatics.provideAlternateNameData(supObj.optString("first_name_hi"),supObj.optString("first_name_en"));
			HelperStatics.SupervisorNumber = supObj.optString("mobile_number_1");
			HelperStatics.SupervisorDesigId = supObj.optString("designation_id");
			HelperStatics.SupervisorDesig = HelperStatics.isHindi?supObj.optString("desg_name_hi"):supObj.optString("desg_name_en");
			HelperStatics.SupervisorDesigEnglish = supObj.optString("desg_name_en");
		} catch (JSONException e) {
			HelperStatics.SupervisorName = HelperStatics.SupervisorNumber = HelperStatics.SupervisorDesig = "";
		}
		// An empty count becomes "0" further down, so row 3 then shows the plain value.
		mtotRequests = resp.optString("ComplaintsDetails","");

		// Each empty list is replaced by the message the server sends for that section.
		if(TextUtils.isEmpty(mTasks))
			mTasks = resp.optString("Taskmessage");

		if(TextUtils.isEmpty(mAddTasks))
			mAddTasks = resp.optString("Additionaltaskmessage");

		if(TextUtils.isEmpty(HelperStatics.SupervisorName))
			HelperStatics.SupervisorName = resp.optString("Supervisormessage");

		if(TextUtils.isEmpty(mtotRequests))
			mtotRequests = "0";

		// tskValsArr holds four values, so taskTitlesArr must have no more than four entries, in
		// the same order.
		String[] fixTitlesArr = context.getResources().getStringArray(R.array.taskTitlesArr);
		String[] tskValsArr = {mTasks,mAddTasks,HelperStatics.SupervisorName+" - "+HelperStatics.SupervisorDesig,mtotRequests};

		Log.i("DevTag", "fixTitlesArr : " + fixTitlesArr.length);
		Log.i("DevTag", "tskValsArr : " + tskValsArr.length);

		dynTaskLay.removeAllViews();
		for (int i = 0; i < fixTitlesArr.length; i++) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			View inflated = mInflater.inflate(R.layout.dynamic_row_task,dynTaskLay,false);

			TextView titleView = (TextView) inflated.findViewById(R.id.dTxt);
			TextView valueView = (TextView) inflated.findViewById(R.id.dVal);

			titleView.setText(fixTitlesArr[i]);
			valueView.setText(tskValsArr[i]);

			dynTaskLay.addView(inflated);

			//if supervisor details exist
			if (i == 2) {
				if (!TextUtils.isEmpty(HelperStatics.SupervisorNumber)) {
					valueView.setVisibility(View.GONE);
					View inflated2 = mInflater.inflate(R.layout.name_call_msg_row,dynTaskLay,false);

					ImageView ic2 = (ImageView) inflated2.findViewById(R.id.ic2);
					TextView rowText = (TextView) inflated2.findViewById(R.id.rTxt);
					rowText.setText(tskValsArr[i]);

					ic2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							smsPopup(HelperStatics.SupervisorNumber);
						}
					});

					dynTaskLay.addView(inflated2);
				}else {
					valueView.setText(HelperStatics.SupervisorName);
				}
			}

			//if total requests exist
			if (i == 3) {
				// The count is used as a regex pattern against "0", so "0" keeps the plain value,
				// while a count such as "5" swaps it for a details row.
				if (!TextUtils.isEmpty(mtotRequests)&&!"0".matches(mtotRequests)) {
					valueView.setVisibility(View.GONE);

					View inflated4 = mInflater.inflate(R.layout.show_details_row,dynTaskLay,false);
					TextView rowText = (TextView) inflated4.findViewById(R.id.rTxt);
					rowText.setText(tskValsArr[i]);
					// The tag lets the details icon be identified by its "rowTotReq" tag rather
					// than its view id.
					inflated4.findViewById(R.id.ic3).setTag("rowTotReq");
					dynTaskLay.addView(inflated4);

				}else {
					valueView.setText(mtotRequests);
				}
			}

		}
	}

	/**
	 * Joins each entry's Hindi or English task_name into numbered lines: two tasks "Sweep" and
	 * "Collect" give "1. Sweep\n2. Collect\n". A missing key gives "", and an error partway
	 * through keeps the lines built before it.
	 */
	private String GenerateNumberedList(JSONObject outObj,String key){
		String mListString = "";
		try {
			JSONArray tskArr = outObj.getJSONArray(key);

			for (int i = 0; i < tskArr.length(); i++) {
				String mTask = HelperStatics.isHindi?tskArr.getJSONObject(i).optString("task_name_hi"):tskArr.getJSONObject(i).optString("task_name_en");
				mListString += (i+1)+". "+mTask;

				if(tskArr.length()-1 < 0) {
					Log.e("DevTag", "br added");
					mListString += "\n\n";
				}
				else
					mListString += "\n";
			}

		} catch (JSONException e) {
		}
		return mListString;
	}

	/**
	 * Fills dynLay with eight profile rows, pairing fixTitlesArr entries by position with the
	 * values below, so that array must have no more than eight titles.
	 */
	private void PlaceDynFileds() {
		dynLay.removeAllViews();
		String[] fixTitlesArr = context.getResources().getStringArray(R.array.fixTitlesArr);
		String[] fixValsArr = {
			HelperStatics.isHindi?BaseActivity.uPrefs.getString("first_name_hi", "-"):BaseActivity.uPrefs.getString("first_name_en", "-"),
			BaseActivity.uPrefs.getString("mobile_number_1", "-"),
			HelperStatics.isHindi?BaseActivity.uPrefs.getString("local_address_hi", "-"):BaseActivity.uPrefs.getString("local_address_en", "-"),
			HelperStatics.isHindi?BaseActivity.uPrefs.getString("dept_name_hi", "-"):BaseActivity.uPrefs.getString("dept_name_en", "-"),
			HelperStatics.isHindi?BaseActivity.uPrefs.getString("zone_name_hi", "-"):BaseActivity.uPrefs.getString("zone_name_en", "-"),
			HelperStatics.isHindi?BaseActivity.uPrefs.getString("sector_name_hi", "-"):BaseActivity.uPrefs.getString("sector_name_en", "-"),
			HelperStatics.isHindi?BaseActivity.uPrefs.getString("duty_area_descr_hi", "-"):BaseActivity.uPrefs.getString("duty_area_descr_en", "-"),
			mShiftDetails};
		for (int i = 0; i < fixTitlesArr.length; i++) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			View inflated = mInflater.inflate(R.layout.dynamic_row, dynLay, false);

			TextView titleView = (TextView) inflated.findViewById(R.id.dTxt);
			titleView.setText(fixTitlesArr[i]);

			TextView valueView = (TextView) inflated.findViewById(R.id.dVal);
			// Html.fromHtml strips markup from the stored text; a literal "null" or an empty
			// result is shown as "-".
			String value = Html.fromHtml(fixValsArr[i]).toString();
			if("null".equals(value)||TextUtils.isEmpty(value))
				valueView.setText("-");
			else
				valueView.setText(value);

			dynLay.addView(inflated);

		}

	}

	
	/**
	 * Opens the SMS form for the supervisor's number as an untitled dialog.
	 */
	private void smsPopup(String nums){
		android.support.v4.app.DialogFragment smsPopFrag = DialogSMSForm.newInstance(context, nums);
		smsPopFrag.setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, 0);
		smsPopFrag.show(getFragmentManager(), "smsDialog");
	}

}
