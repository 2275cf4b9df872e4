/*
 * Sign-in screen that takes a mobile number and password, checks them locally, and posts them as
 * JSON to loginAPI through the shared Volley queue. A click goes through onClick, which checks the
 * network first, then attemptLogin, then checkCredentials; the reply reaches onSuccessfullLogin or
 * the error listener, and both hide the progress view again. On a "0" result the employee profile
 * is written through uPrefsEditor and MainActivity replaces this screen. The language switch calls
 * changeLang and recreates the activity, and the two password links open dialog fragments.
 */
package com.bravatro.ujjhrms;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bravatro.ujjhrms.fragments.DialogChangePass;
import com.bravatro.ujjhrms.fragments.DialogForgotPass;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept so the anonymous listeners below can pass the activity to changeLang and showToast.
	 */
	Context context;
	private EditText mUnameView;
	private EditText mPasswordView;
	private View mProgressView;
	private View mLoginFormView;
	/**
	 * Set in attemptLogin and read again in onSuccessfullLogin, which stores userNum as "unumber"
	 * instead of taking the number from the response.
	 */
	private String password;
	private String userNum;
	private String lang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		// Falls back to "hi" when no language has been stored yet.
		lang = configPrefs.getString("defaultLang", "hi");
		Log.d("Kiran", "Login locale : " + lang);
		mUnameView = (EditText) findViewById(R.id.uname);
		mPasswordView = (EditText) findViewById(R.id.password);
		findViewById(R.id.change_pass).setOnClickListener(this);
		findViewById(R.id.forgot_pass).setOnClickListener(this);

		findViewById(R.id.sign_in_button).setOnClickListener(this);

		mLoginFormView = findViewById(R.id.login_form);
		mProgressView = findViewById(R.id.login_progress);

		SwitchCompat langSwitch = (SwitchCompat) findViewById(R.id.langSwitch);
		// The switch is on for English: any stored value other than "hi" (for example "en_IN")
		// turns it on.
		langSwitch.setChecked("hi".matches(lang) ? false : true);
		langSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							changeLang(context, "en_IN");
						} else {
							changeLang(context, "hi");
						}
						// The reload is posted to run 500 ms later on the main thread rather than
						// inside the switch callback.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								reLoadActivity();
							}
						}, 500);
					}
				});
		informInternetCheck();
	}

	/**
	 * Restarts this screen with its own intent and no transition, then finishes the current
	 * instance, so the layout is inflated again under the new locale.
	 */
	private void reLoadActivity() {
		Intent intent = getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again because the stored language may have changed while the screen was in the
		// background.
		lang = configPrefs.getString("defaultLang", "hi");
	}

	/**
	 * Errors from the previous try are cleared first. The phone check runs after the password
	 * check, so when both fail, focus lands on the number field. The request is sent only if both
	 * checks pass.
	 */
	private void attemptLogin() {
		mUnameView.setError(null);
		mPasswordView.setError(null);
		userNum = mUnameView.getText().toString();
		password = mPasswordView.getText().toString();
		boolean cancel = false;
		View focusView = null;

		// isPasswordValid only asks for a length above zero, so it tests the same thing as
		// TextUtils.isEmpty.
		if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
			mPasswordView.setError(getString(R.string.error_invalid_password));
			focusView = mPasswordView;
			cancel = true;
		}

		if (!HelperStatics.isPhoneNumberValid(userNum)) {
			mUnameView.setError(getString(R.string.error_invalid_phone));
			focusView = mUnameView;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			showProgress(true);
			checkCredentials(userNum, password);
		}
	}

	private boolean isPasswordValid(String password) {
		return password.length() > 0;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showProgress(final boolean show) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
			mLoginFormView.animate().setDuration(shortAnimTime)
					.alpha(show ? 0 : 1)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mLoginFormView.setVisibility(show ? View.GONE
									: View.VISIBLE);
						}
					});

			mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
			mProgressView.animate().setDuration(shortAnimTime)
					.alpha(show ? 1 : 0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mProgressView.setVisibility(show ? View.VISIBLE
									: View.GONE);
						}
					});
		} else {
			mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
			mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Sends {"mobile_number", "password", "api_auth"}, with the password as Base64 of its UTF-8
	 * bytes without line wrapping; for example "abc" becomes "YWJj".
	 */
	private void checkCredentials(String unum, String pword) {
		JSONObject creObj = new JSONObject();
		try {
			creObj.put("mobile_number", unum);
			String base64 = Base64.encodeToString(pword.getBytes("UTF-8"),
					Base64.NO_WRAP);
			creObj.put("password", base64);
			creObj.put("api_auth", getAuthObject(this,
					getString(R.string.authToken)));
		} catch (JSONException e) {
			Log.d("Kiran", "e1 : " + e.toString());
		} catch (UnsupportedEncodingException u) {
			Log.d("Kiran", "u : " + u.toString());
		}
		JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.POST,
				loginAPI, creObj, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Only the keyboard is hidden here; showProgress(false) happens inside
						// onSuccessfullLogin.
						HelperStatics.hideKeyboard(LoginActivity.this);
						onSuccessfullLogin(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("Kiran", "kiranError : " + error.toString());
						HelperStatics.showToast(context,
								getString(R.string.no_response), true);
						// Restores the form so the user can try again after a network or server
						// error.
						showProgress(false);
					}
				});
		// Clears the cache of the whole shared request queue, not only login entries, before
		// queuing under the tag "log_request".
		AppController.getInstance().getRequestQueue().getCache().clear();
		AppController.getInstance().addToRequestQueue(jrequest, "log_request");
	}

	private void onSuccessfullLogin(JSONObject resp) {
		try {
			// optString gives "" when a key is missing, so a reply without "result" takes the
			// failure branch and shows an empty message.
			String res = resp.optString("result");
			String msg = resp.optString("message");
			Log.d("Kiran", "res : " + res);
			showProgress(false);
			// The pattern "0" matches only the exact string "0", so "00" or " 0" count as
			// failures.
			if ("0".matches(res)) {
				uPrefsEditor.putString("unumber", userNum);
				// Only a mark that the password was accepted is kept (SplashScreen skips sign-in on
				// it), never the password itself.
				uPrefsEditor.putString("pword", "1");
				// Throws when "employee" is missing or not an object; the catch below then shows
				// "User data empty".
				JSONObject empObj = resp.getJSONObject("employee");
				if (empObj.length() == 0) {
					HelperStatics.showToast(this, "Employee data empty", true);
				} else if (empObj.length() > 0) {
					// Missing fields are stored as empty strings. Note that supervisor_code is
					// read from the key "supervisor_emp_code".
					uPrefsEditor.putString("emp_id", empObj.optString("emp_id"));
					uPrefsEditor.putString("emp_code", empObj.optString("emp_code"));
					uPrefsEditor.putString("first_name_hi", empObj.optString("first_name_hi"));
					uPrefsEditor.putString("first_name_en", empObj.optString("first_name_en"));
					uPrefsEditor.putString("local_address_hi", empObj.optString("local_address_hi"));
					uPrefsEditor.putString("local_address_en", empObj.optString("local_address_en"));
					uPrefsEditor.putString("mobile_number_1", empObj.optString("mobile_number_1"));
					uPrefsEditor.putString("designation_id", empObj.optString("designation_id"));
					uPrefsEditor.putString("dept_id", empObj.optString("dept_id"));
					uPrefsEditor.putString("dept_name_hi", empObj.optString("dept_name_hi"));
					uPrefsEditor.putString("dept_name_en", empObj.optString("dept_name_en"));
					uPrefsEditor.putString("zone_name_hi", empObj.optString("zone_name_hi"));
					uPrefsEditor.putString("zone_name_en", empObj.optString("zone_name_en"));
					uPrefsEditor.putString("sector_name_hi", empObj.optString("sector_name_hi"));
					uPrefsEditor.putString("sector_name_en", empObj.optString("sector_name_en"));
					uPrefsEditor.putString("sector_id", empObj.optString("sector_id"));
					uPrefsEditor.putString("zone_id", empObj.optString("zone_id"));
					uPrefsEditor.putString("zone_color", empObj.optString("zone_color"));
					uPrefsEditor.putString("zone_kml_filepath", empObj.optString("zone_kml_filepath"));
					uPrefsEditor.putString("sector_kml_filepath", empObj.optString("sector_kml_filepath"));
					uPrefsEditor.putString("duty_id", empObj.optString("duty_id"));
					Log.e("Kiran", "role_id : " + empObj.optString("role_id"));
					uPrefsEditor.putString("role_id", empObj.optString("role_id"));
					uPrefsEditor.putString("role_type", empObj.optString("role_type"));
					uPrefsEditor.putString("role_name_en", empObj.optString("role_name_en"));
					uPrefsEditor.putString("role_name_hi", empObj.optString("role_name_hi"));
					uPrefsEditor.putString("supervisor_code", empObj.optString("supervisor_emp_code"));
					uPrefsEditor.putString("email_address", empObj.optString("email_address"));
					uPrefsEditor.putString("supervisor_name", empObj.optString("supervisor_name"));
					uPrefsEditor.putString("supervisor_name_en", empObj.optString("supervisor_name_en"));
					uPrefsEditor.putString("supervisor_mobile", empObj.optString("supervisor_mobile"));
					uPrefsEditor.putString("supervisor_empid", empObj.optString("supervisor_empid"));
					// The stored values are committed, and MainActivity is opened, only when
					// role_id is neither empty nor the literal text "null". Otherwise the edits
					// stay uncommitted here and the user remains on this screen.
					if (!TextUtils.isEmpty(empObj.optString("role_id")) && !"null".matches(empObj.optString("role_id"))) {
						uPrefsEditor.commit();
						startActivity(new Intent(this, MainActivity.class));
						finish();
					} else {
						HelperStatics.showToast(this, "Role ID is not set", true);
					}
				} else {
					HelperStatics.showToast(this, "Server - No response", true);
				}
			} else {
				// Shows the server's own message for any result other than "0".
				HelperStatics.showToast(this, msg, true);
			}

		} catch (JSONException e) {
			HelperStatics.showToast(this, "User data empty", true);
			Log.d("Kiran", e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		// Every click, including the two password links, first requires a connection; when
		// offline, the click only triggers informInternetCheck.
		if (!isNetworkConnected(this)) {
			informInternetCheck();
			return;
		}
		HelperStatics.hideKeyboard(this);
		switch (v.getId()) {
			case R.id.sign_in_button:
				attemptLogin();
				break;
			case R.id.forgot_pass:
				showForgotPassDialog();
				break;
			case R.id.change_pass:
				showChangePassDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the forgot-password dialog without a title bar under the tag "dialogForgot", passing
	 * this activity to newInstance.
	 */
	private void showForgotPassDialog() {
		FragmentManager fm = getSupportFragmentManager();
		DialogFragment newFragment = DialogForgotPass.newInstance(this);
		newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		newFragment.show(fm, "dialogForgot");
	}

	/**
	 * Same as showForgotPassDialog but for the change-password dialog, tagged "dialogChange".
	 */
	private void showChangePassDialog() {
		FragmentManager fm = getSupportFragmentManager();
		DialogFragment newFragment = DialogChangePass.newInstance(this);
		newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		newFragment.show(fm, "dialogChange");
	}

}
