/*
 * Displays one leave request taken from HelperStatics.selStatusModel, which must be set before
 * this screen is shown; if it is null, the fields stay blank. Pending requests viewed by role id 6
 * also get a comment box with approve and reject buttons, which post the decision to the
 * leave-approve endpoint. On success, the shared status list is emptied and MainActivity navigates
 * to page 17. While the screen is open, the drawer toggle is replaced by a tinted back arrow and
 * the drawer is locked closed.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.EmployeeLeaveStatusModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeLeaveStatusFragment extends Fragment implements
		OnClickListener {

	/**
	 * The request shown and acted on; it is set once in onActivityCreated from the shared
	 * selection.
	 */
	private EmployeeLeaveStatusModel elsm;
	protected TextView rDateVal, fDateVal, toDateVal, repOnVal, numDaysVal,
			resLeaveVal, statusLeaveVal, commentVal;
	private LinearLayout resultForm, appRejBar;
	private TextView resultDescVal;
	private Button approveBtn, rejectBtn;
	Context context;

	/**
	 * The applied date is handled with the timestamp pattern and the leave dates with the
	 * date-only pattern, each passed to HelperStatics.changeDateFormat with its value.
	 */
	String dateFormatOne = "yyyy-MM-dd HH:mm:ss";
	String dateFormatTwo = "yyyy-MM-dd";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.status_dtl_item,
				container, false);

		rDateVal = (TextView) view.findViewById(R.id.rDateVal);
		fDateVal = (TextView) view.findViewById(R.id.fDateVal);
		toDateVal = (TextView) view.findViewById(R.id.toDateVal);
		repOnVal = (TextView) view.findViewById(R.id.repOnVal);
		numDaysVal = (TextView) view.findViewById(R.id.numDaysVal);
		resLeaveVal = (TextView) view.findViewById(R.id.resLeaveVal);
		statusLeaveVal = (TextView) view.findViewById(R.id.statusLeave);
		commentVal = (TextView) view.findViewById(R.id.commentVal);
		resultForm = (LinearLayout) view.findViewById(R.id.resultForm);
		resultDescVal = (TextView) view.findViewById(R.id.resultDescVal);
		appRejBar = (LinearLayout) view.findViewById(R.id.appRejBar);
		approveBtn = (Button) view.findViewById(R.id.approveBtn);
		rejectBtn = (Button) view.findViewById(R.id.rejectBtn);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity.toolbar.setTitle(R.string.leave_status);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps elsm and this fragment object across configuration changes.
		setRetainInstance(true);

		context = getActivity();

		// setting top action bar for details fragment
		setUpTopActionBar();

		// setting buttons clickListener
		approveBtn.setOnClickListener(this);
		rejectBtn.setOnClickListener(this);

		if (HelperStatics.selStatusModel != null) {

			elsm = HelperStatics.selStatusModel;
			// The lowercased status is used as the pattern, so Pending or PENDING show the form;
			// any other status hides it.
			if ("pending".matches(elsm.getLeave_status().toLowerCase())) {
				// Only role id 6 may approve or reject, so every other role sees the details
				// read-only.
				if (MainActivity.ROLE_ID_Int == 6) {
					resultForm.setVisibility(View.VISIBLE);
					appRejBar.setVisibility(View.VISIBLE);
				} else {
					resultForm.setVisibility(View.GONE);
					appRejBar.setVisibility(View.GONE);
				}
			} else {
				resultForm.setVisibility(View.GONE);
				appRejBar.setVisibility(View.GONE);
			}

			setupLeaveStatus();

		}
	}

	private void setupLeaveStatus() {

		// Assigning Values to the Fields
		rDateVal.setText(HelperStatics.changeDateFormat(
				elsm.getDate_applied(), dateFormatOne));
		fDateVal.setText(HelperStatics.changeDateFormat(
				elsm.getDate_leave_from(), dateFormatTwo));
		toDateVal.setText(HelperStatics.changeDateFormat(
				elsm.getDate_leave_to(), dateFormatTwo));
		repOnVal.setText(HelperStatics.changeDateFormat(
				elsm.getDate_leave_report(), dateFormatTwo));
		numDaysVal.setText(elsm.getNo_days());
		statusLeaveVal.setText(elsm.getLeave_status());
		// The reason and comments are rendered as HTML; empty values are skipped, so the layout's
		// own text stays.
		if (!TextUtils.isEmpty(elsm.getLeave_reason()))
			resLeaveVal.setText(Html.fromHtml(elsm.getLeave_reason()));
		if (!TextUtils.isEmpty(elsm.getLeave_comments()))
			commentVal.setText(Html.fromHtml(elsm.getLeave_comments()));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Approve Btn click
		case R.id.approveBtn:
			submitResult("Approved");
			break;

		// Reject Btn click
		case R.id.rejectBtn:
			submitResult("Rejected");
			break;
		}
	}

	/**
	 * The typed comment and the chosen status are posted for elsm's leave id. The current user's
	 * emp_id fills emp_id, updated_by and aprvd_by_emp_id alike.
	 */
	private void submitResult(String appRej) {
		String cmnt = resultDescVal.getText().toString();

		BaseActivity.showProgress(context, true);
		JSONObject jobj = new JSONObject();

		try {
			jobj.put("api_auth", BaseActivity.getAuthenticationObject());
			jobj.put("emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
			jobj.put("updated_by", BaseActivity.uPrefs.getString("emp_id", ""));
			jobj.put("aprvd_by_emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
			jobj.put("leave_id", elsm.getLeave_id());
			jobj.put("leave_status", appRej);
			jobj.put("leave_comments", cmnt);
			// Sent as an explicit JSON null rather than omitted.
			jobj.put("updated_date", JSONObject.NULL);
		} catch (JSONException e) {

		}

		// log a copy without the authentication data
		try {
			// Reparsing gives a separate copy, so removing api_auth for logging does not touch the
			// request body.
			JSONObject logObj = new JSONObject(jobj.toString());
			logObj.remove("api_auth");
			Log.d("Kavya", logObj.toString());
		} catch (JSONException e) {

		}

		JsonObjectRequest statusReq = new JsonObjectRequest(
				Request.Method.POST, BaseActivity.LeaveApproveAPI, jobj,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						// The dialog is dismissed before any attachment check, so it closes even
						// when the user has already left the screen.
						BaseActivity.pd.dismiss();

						// An empty response object is treated as no data, and the screen closes
						// with a toast.
						if (response.length() > 0) {
							Log.d("Kavya", response.toString());
							onSubmitResult(response);
						} else if (isAdded()) {
							HelperStatics.showToast(
									context,
									getString(R.string.no_data_available),
									true);
							getActivity().getSupportFragmentManager()
									.popBackStack();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("Kavya", error.toString());
						BaseActivity.pd.dismiss();
						// Everything after this line needs an attached fragment for getString and
						// getActivity.
						if (!isAdded())
							return;
						HelperStatics.showToast(context,
								getString(R.string.no_response), true);
						getActivity().getSupportFragmentManager()
								.popBackStack();

					}
				});

		AppController.getInstance().addToRequestQueue(statusReq, "statusReq");
	}

	private void onSubmitResult(JSONObject succObj) {
		String res = succObj.optString("result");
		String msg = succObj.optString("message");
		if ("true".matches(res.toLowerCase())) {
			// The list is emptied only on success, before MainActivity switches to page 17; the
			// server message is toasted in every case.
			HelperStatics.employeeLeaveStatusModelArrayList.clear();
			if (isAdded())
				((MainActivity) getContext()).navigatePage(17);
		}
		HelperStatics.showToast(context, msg, true);
	}

	/*
	 * Sets up the top action bar for the fragment with a tinted back button
	 * that locks the drawer and returns to the previous fragment.
	 */
	private void setUpTopActionBar() {
		// The casts assume the host is MainActivity. Turning up-navigation off and then on after
		// disabling the toggle indicator makes the action bar show the back arrow instead of the
		// drawer icon.
		final ActionBar abar = ((MainActivity) context).getSupportActionBar();

		if (abar != null) {
			abar.setDisplayHomeAsUpEnabled(false); // disable the button
			MainActivity.toggle.setDrawerIndicatorEnabled(false);
			abar.setDisplayHomeAsUpEnabled(true);
			MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			MainActivity.toggle.setToolbarNavigationClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Restores the drawer and its toggle before popping, undoing the lock applied
					// above.
					MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					abar.setDisplayHomeAsUpEnabled(false);
					MainActivity.toggle.setDrawerIndicatorEnabled(true);
					((MainActivity) context).getSupportFragmentManager().popBackStack();
				}
			});

			// SRC_ATOP colours the arrow's opaque pixels with the choco colour and keeps its
			// shape.
			int tintColor = ContextCompat.getColor(context, R.color.choco);

			Drawable bkImg = ContextCompat.getDrawable(context,
					R.drawable.abc_ic_ab_back_mtrl_am_alpha);

			if (bkImg != null) {
				bkImg.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
				abar.setHomeAsUpIndicator(bkImg);
			}
		}
	}
}
