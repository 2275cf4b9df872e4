/*
 * Runs the app's main screen: it reads the language and role from preferences, builds the
 * navigation drawer, and gives the role its drawer menu and home dashboard. Numbered page codes go
 * through navigatePage, which swaps a fragment into mainContainer, starts another activity, shows
 * a dialog or logs out. Fragment tags tie things together: collectRequestCounts refreshes the
 * fragment tagged "dashboardFrag", and broadcastReceiver forwards locations to the one tagged
 * "mapFrag". The toolbar, drawer, toggle and chart typeface are kept in static fields that each
 * create replaces. The pie chart helpers read tf, which is only set near the end of onCreate.
 */
package com.bravatro.ujjhrms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.gms.maps.model.Marker;
import com.bravatro.ujjhrms.fragments.BarWaterFragment;
import com.bravatro.ujjhrms.fragments.ChartDrillFragment;
import com.bravatro.ujjhrms.fragments.ContactTabsFrgament;
import com.bravatro.ujjhrms.fragments.DashboardEmployee;
import com.bravatro.ujjhrms.fragments.DashboardFragment;
import com.bravatro.ujjhrms.fragments.DialogExit;
import com.bravatro.ujjhrms.fragments.DialogFeedbackFragment;
import com.bravatro.ujjhrms.fragments.EmployeeLeaveListFragment;
import com.bravatro.ujjhrms.fragments.EmployeeLeaveRequestFragment;
import com.bravatro.ujjhrms.fragments.EmployeeLeaveStatusFragment;
import com.bravatro.ujjhrms.fragments.EnviornmentTabsFragment;
import com.bravatro.ujjhrms.fragments.FAQFrag;
import com.bravatro.ujjhrms.fragments.FeedbackDetailsFragment;
import com.bravatro.ujjhrms.fragments.FeedbackListFragment;
import com.bravatro.ujjhrms.fragments.ProfileFragment;
import com.bravatro.ujjhrms.fragments.ReportsMainFragment;
import com.bravatro.ujjhrms.fragments.RequestDetailsFragment;
import com.bravatro.ujjhrms.fragments.RequestListFragment;
import com.bravatro.ujjhrms.fragments.RequestListMapFragment;
import com.bravatro.ujjhrms.fragments.RequestRaiseFragment;
import com.bravatro.ujjhrms.fragments.ScoreCardFragment;
import com.bravatro.ujjhrms.fragments.WorkAreaFragment;
import com.bravatro.ujjhrms.gcm.RegistrationIntentService;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
		NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Language code from configPrefs, read again in onResume so a change made on another screen
	 * applies when this one returns.
	 */
	private String lang;
	/**
	 * Static, so these can be reached without a reference to this activity; each onCreate
	 * overwrites them.
	 */
	public static Toolbar toolbar;
	public static TextView tbTitle;
	public static NavigationView navigationView;
	private View mainView;
	public static DrawerLayout drawer;
	public static ActionBarDrawerToggle toggle;
	private Marker myMark = null;
	/**
	 * Light font used for the chart centre and value text; null until the end of onCreate.
	 */
	public static Typeface tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("Shantanu", "Main Activity Called");
		setContentView(R.layout.main_frag_container);

		lang = configPrefs.getString("defaultLang", "hi");
		// lang is the regex pattern here, so a stored "hi" gives true and "en" gives false; with
		// nothing stored the default makes Hindi active.
		HelperStatics.isHindi = "hi".matches(lang);

		ROLE_ID = uPrefs.getString("role_id", "0");
		// A role_id that is not numeric makes parseInt throw; a missing one gives 0, which lands
		// in the officer branch below.
		ROLE_ID_Int = Integer.parseInt(ROLE_ID);

		Log.d("Shantanu", "ROLE Id : " + ROLE_ID_Int);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		navigationView = (NavigationView) findViewById(R.id.nav_view);
		// Must follow setSupportActionBar, because the drawer toggle attaches to the toolbar.
		setupNavigationDrawer();

		// Hindi reads supervisor_name, otherwise supervisor_name_en; a missing key gives an empty
		// name.
		HelperStatics.SupervisorName = HelperStatics.isHindi ? uPrefs
				.getString("supervisor_name", "") : uPrefs.getString(
				"supervisor_name_en", "");

		informInternetCheck();

		// Launch extras carry a page number for navigatePage. Values it does not list fall to its
		// default and change nothing. Without a page number (or EXIT) the role's home is set up.
		if (getIntent().hasExtra("ITEM_ID") || getIntent().hasExtra("EXIT")) {
			int fragNum = getIntent().getExtras().getInt("ITEM_ID",
					R.id.drawer_dashboard);

			navigatePage(fragNum);

			// navigatePage has already queued its page before this check; EXIT true then closes
			// this activity.
			if (getIntent().getBooleanExtra("EXIT", false))
				finish();

		} else {

			// Roles above 9 (except 13, 15 and 17) get the employee dashboard
			if ((ROLE_ID_Int > 9 && ROLE_ID_Int != 13) && ROLE_ID_Int != 17
					&& ROLE_ID_Int != 15) {

				// The menu is set up on every create, as a recreated drawer starts empty. The
				// dashboard is added only on a fresh start, because after recreation the fragment
				// manager restores the existing one. The menu is cleared first because inflateMenu
				// appends to it.
				navigationView.getMenu().clear();

				// Inside this branch, roles 11 and 12 get the help-call menu, and roles 10, 14, 16
				// and 18 and above get the employee menu.
				if (ROLE_ID_Int == 11 || ROLE_ID_Int == 12)
					navigationView.inflateMenu(R.menu.drawer_help_call);
				else
					navigationView.inflateMenu(R.menu.drawer_emp);

				if (savedInstanceState == null)
					getSupportFragmentManager()
							.beginTransaction()
							.add(R.id.mainContainer, new DashboardEmployee(),
									"empDashboard").commit();

			} else {

				// Reached by roles 9 and below and by 13, 15 and 17, for example role 0 when
				// role_id is missing.
				navigationView.getMenu().clear();
				navigationView.inflateMenu(R.menu.drawer_officer);
				if (savedInstanceState == null)
					getSupportFragmentManager()
							.beginTransaction()
							.add(R.id.mainContainer, new DashboardFragment(),
									"dashboardFrag").commit();

			}

		}

		// The fragment transactions above commit asynchronously, so the dashboards build their
		// views, and any charts, after tf is set here.
		tf = Typeface.createFromAsset(getAssets(), "font/OpenSans-Light.ttf");

	}

	/**
	 * Posts the auth object. When result, lowercased, matches "true", the four RequestCount
	 * figures are copied into the shared count fields and shown on the officer dashboard when it
	 * is open. Errors are ignored, so earlier values stay
	 * in place.
	 */
	public void collectRequestCounts() {

		// If put fails, the request still goes out with an empty body.
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("api_auth", getAuthenticationObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest countReq = new JsonObjectRequest(
				Request.Method.POST, GetTotalComplaintsCount, jObj,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						// An empty response object is ignored.
						if (response.length() > 0) {

							// Lowercasing accepts "TRUE" or "True"; a missing result gives "",
							// which does not match.
							if ("true".matches(response.optString("result")
									.toLowerCase())) {
								Log.e("Shantanu", response.toString());
								// Reads a RequestCount object whenever result is true; each
								// missing count key becomes an empty string.
								totalRequests = response.optJSONObject(
										"RequestCount").optString(
										"totalRequests");
								totalResolvedRequests = response.optJSONObject(
										"RequestCount").optString(
										"totalResolvedRequests");
								totalInprogressRequest = response.optJSONObject(
										"RequestCount").optString(
										"totalInprogressRequests");
								totalnewRequest = response.optJSONObject(
										"RequestCount").optString(
										"totalnewRequests");
								// Found by the tag used when the dashboard was added. The view
								// check skips a fragment whose view has not been created yet or
								// has already been torn down.
								DashboardFragment dash = (DashboardFragment) getSupportFragmentManager().findFragmentByTag("dashboardFrag");
								if (dash != null && dash.getView() != null)
									dash.showCounts();

							}
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {


					}
				});

		// Tagged "countReq" in the shared queue so it can be cancelled by that tag.
		AppController.getInstance().addToRequestQueue(countReq, "countReq");
	}

	/**
	 * Links the hamburger toggle to the drawer and toolbar and sets this activity as the menu
	 * listener. syncState makes the icon match the drawer's current state.
	 */
	private void setupNavigationDrawer() {

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
				R.string.openDrawer, R.string.closeDrawer);
		drawer.setDrawerListener(toggle);
		toggle.syncState();
		navigationView.setNavigationItemSelectedListener(this);

	}

	/**
	 * Most codes replace the content of mainContainer with a new fragment under a fixed tag and
	 * push the step onto the back stack, so Back returns to the previous page. Code 6 logs out, 10
	 * and 24 start other activities after 500 ms, 14 shows the feedback dialog and 51 opens the
	 * score card activity. Any other code, such as 9 or 21, does nothing.
	 */
	public void navigatePage(int pos) {
		informInternetCheck();
		Log.d("Shantanu", "Pos : " + pos);

		// Clears any orientation lock, so each newly opened page is free to rotate.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		switch (pos) {
		case 1:

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainContainer, new DashboardFragment(),
							"dashboardFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
			break;
		case 2:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainContainer, new ProfileFragment(),
							"profileFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();

			break;
		case 3:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainContainer, new RequestListFragment(),
							"reqListFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();

			break;
		case 4:

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainContainer, new RequestRaiseFragment(),
							"reqRaiseFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
			break;
		case 5:

			// The "mapFrag" tag is what broadcastReceiver searches for to pass on location
			// updates.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainContainer, new WorkAreaFragment(),
							"mapFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();

			break;
		case 6:
			// Shared static state is reset at once; the preferences are cleared and the login
			// screen opened 500 ms later.
			HelperStatics.resetAllOnLogOut();

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// commit writes synchronously, so role_id and the other user values are gone
					// before the login screen starts.
					uPrefsEditor.clear().commit();
					CloseApp();
				}
			}, 500);

			break;

		case 7:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainContainer, new ChartDrillFragment(),
							"chartDrillFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
			break;

		case 8:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainContainer, new EnviornmentTabsFragment(),
							"envTabsFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
			break;

		case 10:
			final Intent navIntent = new Intent(MainActivity.this,
					NavigationNearByPlace.class);
			// The Handler is bound to the current thread's looper, so the activity starts on that
			// thread after the delay.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					startActivity(navIntent);
				}
			}, 500);

			break;

		case 11:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainContainer, new ContactTabsFrgament(),
							"contacttabsFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
			break;

		case 12:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainContainer, new BarWaterFragment(),
							"barWaterFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
			break;

		case 13:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainContainer, new RequestListMapFragment(),
							"listMapFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
			break;

		case 14:
			// Shown as a dialog, so the back stack and container stay unchanged.
			showFeedbackDialog();
			break;

		case 15:
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.mainContainer,
							new EmployeeLeaveRequestFragment(),
							"leaveReqFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
			break;

		case 16:
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.mainContainer,
							new EmployeeLeaveStatusFragment(),
							"leaveStatusFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
			break;

		case 17:
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.mainContainer,
							new EmployeeLeaveListFragment(), "leaveListFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
			break;

		case 18:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainContainer, new ScoreCardFragment(), "scoreCardFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
			break;

		case 19:
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.mainContainer, new FeedbackListFragment(),
							"feedListFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
			break;

		case 20:
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.mainContainer, new FeedbackDetailsFragment(),
							"feedDtlFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
			break;

		// Uses the same "empDashboard" tag as the dashboard added in onCreate.
		case 22:
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.mainContainer, new DashboardEmployee(), "empDashboard")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
			break;

		case 23:
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.mainContainer, new FAQFrag(), "faqFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();


			break;


		case 24:
			final Intent repIntent = new Intent(MainActivity.this, ReportsHolder.class);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					startActivity(repIntent);
				}
			}, 500);

			break;


		case 50:
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.mainContainer, new ReportsMainFragment(), "repFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();


			break;

		case 51:

			// Opens a separate activity, so nothing is added to this back stack.
			CallScoreCard();

			break;


		case 61:

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainContainer, new RequestDetailsFragment(), "reqDtlFrag")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();


			break;

		default:
			break;
		}

	}

	/**
	 * Finishing after starting the login screen means Back from that screen cannot return here.
	 */
	private void CloseApp() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, including a return from the background; starting a service that is
		// already running only delivers another intent to it.
		startService(new Intent(this, AppBackServiceNew.class));

		startService(new Intent(this, RegistrationIntentService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();

		lang = configPrefs.getString("defaultLang", "hi");
		HelperStatics.isHindi = "hi".matches(lang);

		IntentFilter filter = new IntentFilter();
		filter.addAction("HELLO_WORLD");

		// Registered on each resume and released only in onDestroy. It receives only HELLO_WORLD
		// broadcasts, which carry a "location" extra.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				broadcastReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		if (broadcastReceiver != null) {

			try {

				// The catch only logs an IllegalArgumentException, so teardown goes on and the
				// lists below are still cleared.
				LocalBroadcastManager.getInstance(this).unregisterReceiver(
						broadcastReceiver);

			} catch (IllegalArgumentException e) {
				Log.e("Shantanu", e.toString());
			}
		}

		// Empties the shared contact and quality lists when the activity is destroyed.
		peerContList.clear();
		areaContList.clear();
		impContList.clear();
		emergencyList.clear();
		waterQualitytList.clear();
		airQualitytList.clear();
		noiseQualitytList.clear();

	}

	/**
	 * Order: an open drawer is closed first. Otherwise the drawer is unlocked, pending requests
	 * under AppController.TAG are cancelled, and one back stack entry is popped. With an empty
	 * stack and the first menu item checked, the exit dialog appears; in any other case the
	 * default back action runs.
	 */
	@Override
	public void onBackPressed() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawers();
		} else {
			// As the back arrow of the pages that lock the drawer: the drawer comes back too.
			drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			toggle.setDrawerIndicatorEnabled(true);
			AppController.getInstance().cancelPendingRequests(
					AppController.TAG);

			Log.d("Shantanu",
					"getSupportFragmentManager().getBackStackEntryCount() : "
							+ getSupportFragmentManager()
									.getBackStackEntryCount());

			System.gc();

			// For example, after opening two pages the count is 2, and Back pops to the page
			// before.
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			} else if (navigationView.getMenu().hasVisibleItems()
					&& navigationView.getMenu().getItem(0).isChecked()) {
				showExitDialog();
			} else
				super.onBackPressed();

		}

	}



	/**
	 * Cannot be cancelled, so the user must choose Ok, which opens the score card, or Later, which
	 * moves on to the exit dialog.
	 */
	private void showScoreCardDialog() {
		android.support.v7.app.AlertDialog.Builder dBuilder = new android.support.v7.app.AlertDialog.Builder(
				this);
		dBuilder.setCancelable(false)
				.setTitle(getString(R.string.scoreCardTitle))
				.setMessage(getString(R.string.rattings))
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						CallScoreCard();
					}
				})
				.setNegativeButton("Later", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showExitDialog();
					}
				}).create();

		dBuilder.show();

	}

	private void CallScoreCard() {
		startActivity(new Intent(this, ScoreCardActivity.class));

	}

	private void showExitDialog() {

		// The dialog gets this activity, which it can use to reach it.
		DialogFragment newFragment = DialogExit.newInstance(this);
		newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		newFragment.show(getSupportFragmentManager(), "dialogExit");
	}

	/**
	 * Takes the tapped view by id: ic1 calls and ic2 texts the supervisor number, and ic3 opens
	 * the request list (page 3). For a null or empty number, ic1 and ic2 do nothing.
	 */
	public void callOrMsgNumber(View v) {
		String nom = HelperStatics.SupervisorNumber;
		Log.d("Shantanu", "Supervisor Num : " + nom);

		switch (v.getId()) {
		case R.id.ic1:
			if (!TextUtils.isEmpty(nom)) {
				HelperStatics.showToast(this, "Started calling", true);
				HelperStatics.CallToNumber(this, nom);
			}

			break;

		case R.id.ic2:

			if (!TextUtils.isEmpty(nom)) {
				HelperStatics.sendSMS(this, nom, "SMS text");
			}

			break;

		case R.id.ic3:

			navigatePage(3);
			break;

		default:
			break;

		}

	}

	/**
	 * Maps each drawer id to a page code; both employee and help dashboard ids go to page 22. The
	 * drawer closes for every item, including ids not listed, and returning true shows the item as
	 * selected.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {


		int id = item.getItemId();

		if (id == R.id.drawer_dashboard) {
			navigatePage(1);
		} else if (id == R.id.drawer_emp_dashboard) {
			navigatePage(22);
		} else if (id == R.id.drawer_help_dashboard) {
			Log.d("Shantanu", "Called drawer_emp_dashboard");
			navigatePage(22);
		} else if (id == R.id.drawer_vDetails) {
			navigatePage(2);
		} else if (id == R.id.drawer_reqlist) {
			navigatePage(3);
		} else if (id == R.id.drawer_raiseReq) {
			navigatePage(4);
		} else if (id == R.id.drawer_workArea) {
			navigatePage(5);
		} else if (id == R.id.drawer_logOut) {
			navigatePage(6);
		} else if (id == R.id.drawer_leave_req) {
			navigatePage(15);
		} else if (id == R.id.drawer_leave_list) {
			navigatePage(17);
		} else if (id == R.id.drawer_navMap) {
			navigatePage(10);
		} else if (id == R.id.drawer_contacts) {
			navigatePage(11);
		} else if (id == R.id.drawer_feedbackList) {
			navigatePage(19);
		} else if (id == R.id.drawer_faq) {
			navigatePage(23);
		} else if (id == R.id.drawer_report) {
			navigatePage(50);
		} else if (id == R.id.drawer_parking) {
			showParkingURL();
		} else if (id == R.id.drawer_citizenSC) {
			navigatePage(51);
		}

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}


	private void showParkingURL() {

		// Hands the address to whatever app handles ACTION_VIEW for it, usually a browser.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.getmyparking.com/board/app/")));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The super call passes results on to fragments that started them.
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Sets up touch, hole size, a spin animation, the legend and the centre text, then loads data
	 * built from the arrays and redraws. legTxt becomes the data set label.
	 */
	public void setupChart(PieChart mChart, boolean isClickable,
			String[] sArr, int[] sVal, int[] sCols, String legTxt,
			String centTxt) {

		mChart.setDescription("");
		mChart.setDescriptionTextSize(14f);
		mChart.setDescriptionPosition(40f, 50f);

		// enable rotation of the chart by touch
		mChart.setTouchEnabled(true);
		mChart.setDragDecelerationFrictionCoef(0.95f);

		// set the radius of the hole
		mChart.setHoleRadius(45f);
		mChart.setTransparentCircleRadius(50f);

		// One full turn, from 0 to -360 degrees, over 500 ms.
		mChart.spin(500, 0, -360,
				Easing.EasingOption.EaseInOutQuad);

		// legend-setup
		Legend l = mChart.getLegend();
		l.setWordWrapEnabled(true);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setXEntrySpace(10f);
		l.setYEntrySpace(0f);
		l.setYOffset(3f);
		l.setTypeface(Typeface.MONOSPACE);
		l.setTextSize(12f);
		l.setFormSize(10f);
		l.setForm(Legend.LegendForm.SQUARE);
		l.setTextColor(Color.BLACK);

		mChart.setCenterTextTypeface(tf);
		mChart.setCenterText(centTxt);
		mChart.setCenterTextSize(10f);

		mChart.setClickable(false);

		mChart.setDrawSliceText(false);
		mChart.setData(generateMPieData(sArr, sVal, sCols, legTxt, centTxt));
		mChart.invalidate();

	}

	/**
	 * Pairs sArr, sVal and sCols by index; sCols must be at least as long as sVal. For example,
	 * sVal {5, 3} with sCols {red, 0} contains a zero, so the preset palette is used instead.
	 */
	public PieData generateMPieData(String[] sArr, int[] sVal, int[] sCols,
			String lTxt, String cTxt) {

		ArrayList<Entry> entries1 = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();

		Collections.addAll(xVals, sArr);

		boolean isColoured = true;

		for (int i = 0; i < sVal.length; i++) {
			// The entry's x index i ties value i to label sArr[i].
			entries1.add(new Entry(sVal[i], i));

			// a zero colour means no custom colours were supplied
			if (sCols[i] == 0)
				isColoured = false;

		}

		PieDataSet ds1 = new PieDataSet(entries1, lTxt);

		if (isColoured)
			ds1.setColors(sCols);
		else {
			// Palette order is joyful, colorful, liberty and pastel presets, then holo blue.
			ArrayList<Integer> colors = new ArrayList<Integer>();

			for (int c : ColorTemplate.JOYFUL_COLORS)
				colors.add(c);

			for (int c : ColorTemplate.COLORFUL_COLORS)
				colors.add(c);

			for (int c : ColorTemplate.LIBERTY_COLORS)
				colors.add(c);

			for (int c : ColorTemplate.PASTEL_COLORS)
				colors.add(c);

			colors.add(ColorTemplate.getHoloBlue());

			ds1.setColors(colors);
		}

		ds1.setSliceSpace(2f);

		ds1.setValueTextColor(ContextCompat.getColor(this, R.color.aqua));
		ds1.setValueTextSize(12f);

		PieData d = new PieData(xVals, ds1);
		d.setValueTypeface(tf);
		d.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex,
					ViewPortHandler viewPortHandler) {
				// The cast drops the decimals, so 12.7 shows as "12".
				return String.valueOf((int) value);
			}
		});

		return d;
	}

	/**
	 * The whole text is drawn at 1.5 times size, and characters from index 10 on are grey, so
	 * centTxt needs at least 10 characters or setSpan throws.
	 */
	private SpannableString generateCenterText(String centTxt) {
		SpannableString s = new SpannableString(centTxt);
		s.setSpan(new RelativeSizeSpan(1.5f), 0, s.length(), 0);
		s.setSpan(new ForegroundColorSpan(Color.GRAY), 10, s.length(), 0);

		return s;
	}

	/**
	 * Passes the "location" extra to the fragment tagged "mapFrag" if one exists; otherwise the
	 * update is dropped. A missing extra arrives as null and is passed on as is.
	 */
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			final Location mLocation = (Location) intent
					.getParcelableExtra("location");

			Log.e("Shantanu", action + " Called");

			WorkAreaFragment mpFrag = (WorkAreaFragment) getSupportFragmentManager()
					.findFragmentByTag("mapFrag");

			if (mpFrag != null)
				mpFrag.showUpdatedLocationOnMap(mLocation);

		}

	};

	private void showFeedbackDialog() {

		// Shown without a title, under the "dialogFeedback" tag.
		DialogFragment newFragment = DialogFeedbackFragment.newInstance(this);
		newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		newFragment.show(getSupportFragmentManager(), "dialogFeedback");

	}

}
