package com.bravatro.ujjhrms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravatro.ujjhrms.adapters.DepartmentModel;
import com.bravatro.ujjhrms.models.AirQualityModel;
import com.bravatro.ujjhrms.models.ContactCardModel;
import com.bravatro.ujjhrms.models.EmergencyContact;
import com.bravatro.ujjhrms.models.NoiseQualityModel;
import com.bravatro.ujjhrms.models.WaterQualityModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every screen. It holds what the screens and their fragments share statically: the two
 * preference files, the server addresses, the progress dialog, the last known location, the
 * signed-in role and the lists filled by one page and read by another. Every activity applies
 * the saved language when it is created.
 */
public class BaseActivity extends AppCompatActivity {

	private static final String USER_PREFS = "UjjUserPrefs";
	private static final String CONFIG_PREFS = "UjjConfigPrefs";

	/**
	 * The session: the employee profile stored at sign-in ("unumber", "pword", "emp_id",
	 * "role_id" ...). Logout clears it through uPrefsEditor.
	 */
	public static SharedPreferences uPrefs;
	public static SharedPreferences.Editor uPrefsEditor;

	/**
	 * Settings that outlive a session; "defaultLang" holds "hi" or "en_IN".
	 */
	public static SharedPreferences configPrefs;

	/**
	 * One shared dialog. showProgress replaces it on every call, so callers dismiss it with
	 * BaseActivity.pd.dismiss() when their request answers.
	 */
	public static ProgressDialog pd;

	/**
	 * The signed-in role, set by MainActivity from the stored "role_id".
	 */
	public static String ROLE_ID = "0";
	public static int ROLE_ID_Int = 0;

	/**
	 * Last known position. latitudeValue and longitudeValue follow it through getLatLng.
	 */
	public static Location mLastLocation;
	public static double latitudeValue = 0.0, longitudeValue = 0.0;

	/**
	 * Request totals of the officer dashboard, filled from GetTotalComplaintsCount.
	 */
	public static String totalRequests = "", totalResolvedRequests = "",
			totalInprogressRequest = "", totalnewRequest = "";

	/**
	 * Lists shared between pages. Pages replace or refill them; MainActivity empties them when it
	 * is destroyed.
	 */
	public static ArrayList<ContactCardModel> peerContList = new ArrayList<ContactCardModel>();
	public static ArrayList<ContactCardModel> areaContList = new ArrayList<ContactCardModel>();
	public static ArrayList<ContactCardModel> impContList = new ArrayList<ContactCardModel>();
	public static ArrayList<EmergencyContact> emergencyList = new ArrayList<EmergencyContact>();
	public static ArrayList<WaterQualityModel> waterQualitytList = new ArrayList<WaterQualityModel>();
	public static ArrayList<AirQualityModel> airQualitytList = new ArrayList<AirQualityModel>();
	public static ArrayList<NoiseQualityModel> noiseQualitytList = new ArrayList<NoiseQualityModel>();
	public static ArrayList<DepartmentModel> depModelList = new ArrayList<DepartmentModel>();

	/**
	 * Server calls. Each is the server base followed by the constant's own name; all are set by
	 * setServer, which AppController calls at start.
	 */
	public static String loginAPI, ForgotPassAPI, ChangePassAPI, GetTotalComplaintsCount,
			ZoneWiseComplaintCountAPI, TaskRelatedAPI, RoleZoneSectorAPI,
			NewPaginatedComplaintListAPI, GetComplaintsAPI, RequestStatusCallAPI,
			ComplaintMasterAPI, RequestLocationMasterAPI, ComplaintSaveAPI,
			TranferRequestMasterAPI, TranferRequestCallAPI, GetDepartmentDesignationMaster,
			AreaGroupContactAPI, EmergencyContactListAPI, IMPContactListAPI, SMSTemplatesAPI,
			SMSFormAPI, WaterAirNoiseAPI, LeaveSaveAPI, LeaveStatusListAPI, LeaveApproveAPI,
			GetFeedbsckListAPI, SaveFeedbsckAPI, FAQ, elasticSearchURL, ScoreCardAPINew,
			GetScorecardMasterDetailsNew, SaveScorecardDetailsNew, ReportsAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The preferences are normally opened by AppController; this covers a screen started
		// without it. The saved language is applied before the layout of any screen is built.
		openPreferences(this);
		changeLang(this, configPrefs.getString("defaultLang", "hi"));
		super.onCreate(savedInstanceState);
	}

	/**
	 * Opens both preference files once, on the application context, so fragments and services
	 * can read them before any screen runs.
	 */
	public static void openPreferences(Context context) {
		Context appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
		if (uPrefs == null) {
			uPrefs = appContext.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
			uPrefsEditor = uPrefs.edit();
		}
		if (configPrefs == null) {
			configPrefs = appContext.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
		}
	}

	/**
	 * Points every call at the given server. A missing trailing slash is added, so
	 * "http://host:1/" and "http://host:1" give the same addresses.
	 */
	public static void setServer(String base) {
		if (base == null)
			base = "";
		if (!base.endsWith("/"))
			base = base + "/";
		Log.d("AppLog", "Server base : " + base);

		loginAPI = base + "loginAPI";
		ForgotPassAPI = base + "ForgotPassAPI";
		ChangePassAPI = base + "ChangePassAPI";
		GetTotalComplaintsCount = base + "GetTotalComplaintsCount";
		ZoneWiseComplaintCountAPI = base + "ZoneWiseComplaintCountAPI";
		TaskRelatedAPI = base + "TaskRelatedAPI";
		RoleZoneSectorAPI = base + "RoleZoneSectorAPI";
		NewPaginatedComplaintListAPI = base + "NewPaginatedComplaintListAPI";
		GetComplaintsAPI = base + "GetComplaintsAPI";
		RequestStatusCallAPI = base + "RequestStatusCallAPI";
		ComplaintMasterAPI = base + "ComplaintMasterAPI";
		RequestLocationMasterAPI = base + "RequestLocationMasterAPI";
		ComplaintSaveAPI = base + "ComplaintSaveAPI";
		TranferRequestMasterAPI = base + "TranferRequestMasterAPI";
		TranferRequestCallAPI = base + "TranferRequestCallAPI";
		GetDepartmentDesignationMaster = base + "GetDepartmentDesignationMaster";
		AreaGroupContactAPI = base + "AreaGroupContactAPI";
		EmergencyContactListAPI = base + "EmergencyContactListAPI";
		IMPContactListAPI = base + "IMPContactListAPI";
		SMSTemplatesAPI = base + "SMSTemplatesAPI";
		SMSFormAPI = base + "SMSFormAPI";
		WaterAirNoiseAPI = base + "WaterAirNoiseAPI";
		LeaveSaveAPI = base + "LeaveSaveAPI";
		LeaveStatusListAPI = base + "LeaveStatusListAPI";
		LeaveApproveAPI = base + "LeaveApproveAPI";
		GetFeedbsckListAPI = base + "GetFeedbsckListAPI";
		SaveFeedbsckAPI = base + "SaveFeedbsckAPI";
		FAQ = base + "FAQ";
		elasticSearchURL = base + "elasticSearchURL";
		ScoreCardAPINew = base + "ScoreCardAPINew";
		GetScorecardMasterDetailsNew = base + "GetScorecardMasterDetailsNew";
		SaveScorecardDetailsNew = base + "SaveScorecardDetailsNew";
		ReportsAPI = base + "ReportsAPI";
	}

	/**
	 * Stores the language ("hi" or "en_IN") and applies it to the resources of the given context
	 * and of the application. Screens built afterwards use it; the caller reloads the current one.
	 */
	public static void changeLang(Context context, String lang) {
		if (TextUtils.isEmpty(lang))
			lang = "hi";
		openPreferences(context);
		configPrefs.edit().putString("defaultLang", lang).commit();

		// "en_IN" is language "en", country "IN"; "hi" has no country.
		String[] parts = lang.split("_");
		Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		Locale.setDefault(locale);

		Resources res = context.getResources();
		Configuration config = new Configuration(res.getConfiguration());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			config.setLocale(locale);
		else
			config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());

		Context appContext = context.getApplicationContext();
		if (appContext != null && appContext.getResources() != res) {
			Resources appRes = appContext.getResources();
			appRes.updateConfiguration(config, appRes.getDisplayMetrics());
		}

		HelperStatics.isHindi = "hi".matches(lang);
		Log.d("AppLog", "Language set : " + lang);
	}

	/**
	 * Shows R.string.errorInternet when there is no connection.
	 */
	public void informInternetCheck() {
		if (!isNetworkConnected(this)) {
			HelperStatics.showToast(this, getString(R.string.errorInternet), false);
		}
	}

	/**
	 * True when an active network is connected or connecting.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * The api_auth object of a call, made from the app's token (R.string.authToken) and the
	 * signed-in employee, if any.
	 */
	public static JSONObject getAuthenticationObject() {
		Context context = AppController.getInstance();
		String token = context != null ? context.getString(R.string.authToken) : "";
		return getAuthObject(context, token);
	}

	/**
	 * {"auth_token", "app_id", "device", "emp_id", "user"}: the token, the package, the device
	 * model and the stored employee id and number ("" before sign-in).
	 */
	public static JSONObject getAuthObject(Context context, String token) {
		JSONObject authObj = new JSONObject();
		try {
			authObj.put("auth_token", token != null ? token : "");
			authObj.put("app_id", context != null ? context.getPackageName() : "");
			authObj.put("device", Build.MODEL != null ? Build.MODEL : "");
			authObj.put("emp_id", uPrefs != null ? uPrefs.getString("emp_id", "") : "");
			authObj.put("user", uPrefs != null ? uPrefs.getString("unumber", "") : "");
		} catch (JSONException e) {
			Log.e("AppLog", "Auth object : " + e.toString());
		}
		return authObj;
	}

	/**
	 * Replaces pd with a new, non-cancelable dialog on the given context and shows it when show is
	 * true. pd is set either way, so callers can always dismiss it.
	 */
	public static void showProgress(Context context, boolean show) {
		if (pd != null && pd.isShowing()) {
			try {
				pd.dismiss();
			} catch (Exception e) {
				// The old dialog's screen is already gone.
				Log.e("AppLog", "Old progress : " + e.toString());
			}
		}
		Context dContext = context != null ? context : AppController.getInstance();
		pd = new ProgressDialog(dContext);
		pd.setIndeterminate(true);
		pd.setCancelable(false);

		if (show && context instanceof Activity && !((Activity) context).isFinishing()) {
			try {
				pd.show();
			} catch (Exception e) {
				Log.e("AppLog", "Progress : " + e.toString());
			}
		}
	}

	/**
	 * Current position as a LatLng, or null when none is known. Without a position from the
	 * location service, the last known one of the system is taken (GPS, then network, then
	 * passive).
	 */
	public static LatLng getLatLng() {
		if (mLastLocation == null) {
			Context context = AppController.getInstance();
			if (context != null
					&& (ContextCompat.checkSelfPermission(context,
							android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(context,
							android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
				LocationManager lm = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);
				String[] providers = {LocationManager.GPS_PROVIDER,
						LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
				for (int i = 0; lm != null && i < providers.length && mLastLocation == null; i++) {
					try {
						mLastLocation = lm.getLastKnownLocation(providers[i]);
					} catch (Exception e) {
						Log.e("AppLog", "Last location : " + e.toString());
					}
				}
			}
		}
		if (mLastLocation == null)
			return null;
		latitudeValue = mLastLocation.getLatitude();
		longitudeValue = mLastLocation.getLongitude();
		return new LatLng(latitudeValue, longitudeValue);
	}

	/**
	 * Contacts from a JSON array of ContactCardModel keys; a null array gives an empty list.
	 */
	public static ArrayList<ContactCardModel> createContactModelList(JSONArray cArr) {
		ArrayList<ContactCardModel> cList = new ArrayList<ContactCardModel>();
		if (cArr == null || cArr.length() == 0)
			return cList;
		Type cType = new TypeToken<ArrayList<ContactCardModel>>() {
		}.getType();
		ArrayList<ContactCardModel> parsed = new Gson().fromJson(String.valueOf(cArr), cType);
		if (parsed != null)
			cList.addAll(parsed);
		return cList;
	}

	/**
	 * AreaGroupContactAPI request for the signed-in employee's zone and sector, limited to the
	 * department depId ("" when null).
	 */
	public static JSONObject requestParamContactsData(String depId) {
		JSONObject req = new JSONObject();
		try {
			req.put("api_auth", getAuthenticationObject());
			req.put("emp_id", uPrefs.getString("emp_id", ""));
			req.put("emp_code", uPrefs.getString("emp_code", ""));
			req.put("role_id", uPrefs.getString("role_id", ""));
			req.put("supervisor_code", uPrefs.getString("supervisor_code", ""));
			req.put("duty_id", uPrefs.getString("duty_id", ""));
			req.put("designation_id", "");
			req.put("zone_id", uPrefs.getString("zone_id", ""));
			req.put("sector_id", uPrefs.getString("sector_id", ""));
			req.put("dept_id", depId != null ? depId : "");
			req.put("desg_id", "");
		} catch (JSONException e) {
			Log.e("AppLog", "Contacts request : " + e.toString());
		}
		return req;
	}
}
