/*
 * Shows contacts in swipeable tabs: emergency contacts and peers for every role, plus important
 * contacts for roles 11 and 12. The emergency and important contact lists live in static lists on
 * MainActivity. Each list is fetched with a Volley POST only when it is empty, and each successful
 * reply rebuilds the tab adapter so the tabs show the new data. While the fragment is shown, the
 * drawer is locked and the action bar carries a tinted back arrow that unlocks it and pops the
 * back stack.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.adapters.ViewPagerAdapter;
import com.bravatro.ujjhrms.models.EmergencyContact;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactTabsFrgament extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Peer count, read from MainActivity.peerContList each time the tabs are built and appended to
     * the peers tab title.
     */
    private int pNom = 0;
    Context context;

    public ContactTabsFrgament() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_layout, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.toolbar.setTitle(R.string.quick_dial);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment instance survives configuration changes, but onCreateView still runs again,
        // so the pager and tab views are looked up afresh.
        setRetainInstance(true);
        setHasOptionsMenu(false);

        context = getActivity();

        // Locks the drawer closed and shows a tinted up arrow; pressing it unlocks the drawer,
        // restores the drawer indicator and pops the back stack.
        final ActionBar abar = ((MainActivity) context).getSupportActionBar();
        if (abar != null) {
            abar.setDisplayHomeAsUpEnabled(false);
            MainActivity.toggle.setDrawerIndicatorEnabled(false);
            abar.setDisplayHomeAsUpEnabled(true);
            MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            MainActivity.toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    abar.setDisplayHomeAsUpEnabled(false);
                    MainActivity.toggle.setDrawerIndicatorEnabled(true);
                    ((MainActivity) context).getSupportFragmentManager().popBackStack();
                }
            });

            int tintColor = ContextCompat.getColor(context, R.color.choco);
            Drawable bkImg = ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            if (bkImg != null) {
                bkImg.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                abar.setHomeAsUpIndicator(bkImg);
            }

        }

        // Emergency contacts already held are shown at once. Otherwise the tabs are built when a
        // non-empty reply arrives, and a failed emergency request is only logged.
        if (MainActivity.emergencyList.isEmpty()) {
            collectEmergencyImportantContacts();
        } else {
            setupViewPager();
        }

        // Important contacts are fetched only for roles 11 and 12, the only roles whose tab set
        // includes them.
        if (MainActivity.impContList.isEmpty() && (BaseActivity.ROLE_ID_Int == 11 || BaseActivity.ROLE_ID_Int == 12)) {
            collectIMPContactData();
        }

    }

    /**
     * POSTs the auth object to the emergency list endpoint and hands any non-empty JSON reply to
     * onEmergencyCollect.
     */
    private void collectEmergencyImportantContacts() {
        System.gc();
        JSONObject emrJob = new JSONObject();
        try {
            emrJob.put("api_auth", BaseActivity.getAuthenticationObject());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest emerReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.EmergencyContactListAPI, emrJob,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.length() > 0) {
                            onEmergencyCollect(response);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Dev", error.toString());

            }
        });
        // Each attempt gets 30 s with the default retry count, and a backoff multiplier of 1 keeps
        // that 30 s timeout for every retry.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f);
        emerReq.setRetryPolicy(policy);
        // Clears every cached response in the app's shared request queue, not only this
        // endpoint's.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(emerReq, "emerReq");
    }

    /**
     * Parses the Data array into EmergencyContact objects with Gson, replaces
     * MainActivity.emergencyList with the result and rebuilds the tabs.
     */
    private void onEmergencyCollect(JSONObject res) {
        Type emerType = new TypeToken<List<EmergencyContact>>() {
        }.getType();
        Gson emerGson = new Gson();
        MainActivity.emergencyList = new ArrayList<>();
        MainActivity.emergencyList = emerGson.fromJson(String.valueOf(res.optJSONArray("Data")), emerType);
        // A response without the array counts as no contacts, as an empty array does.
        if (MainActivity.emergencyList == null) MainActivity.emergencyList = new ArrayList<>();
        setupViewPager();
        Log.d("Dev", "HelperStatics.emergencyList size : " + MainActivity.emergencyList.size());
    }

    /**
     * Builds a fresh adapter on each call, replacing any earlier one, so it can run again after
     * each list arrives. It does nothing once the fragment is detached, because getString and
     * getChildFragmentManager need an attached fragment.
     */
    private void setupViewPager() {
        if (isAdded()) {
            pNom = MainActivity.peerContList.size();
            String num = "";
            // With 4 peers the title gets " (4)" appended; with none, no count is added.
            if (pNom != 0) {
                num = " (" + String.valueOf(pNom) + ")";
            }
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            // Tab order is emergency, important (roles 11 and 12 only), then peers.
            if (BaseActivity.ROLE_ID_Int == 11 || BaseActivity.ROLE_ID_Int == 12) {
                adapter.addFragment(new EmmergencyContactsFragment(), getString(R.string.emergContactTab));
                adapter.addFragment(new IMPContactsFragment(), getString(R.string.impContactTab));
                adapter.addFragment(new PeerContactsFragmentNew(), getString(R.string.myPeersTab) + num);
            } else {
                adapter.addFragment(new EmmergencyContactsFragment(), getString(R.string.emergContactTab));
                adapter.addFragment(new PeerContactsFragmentNew(), getString(R.string.myPeersTab) + num);
            }

            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Starts from a new empty list, so the reply's contacts are appended to it. If the request
     * fails the list stays empty, and the next visit fetches again.
     */
    private void collectIMPContactData() {
        System.gc();
        MainActivity.impContList = new ArrayList<>();
        final JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("api_auth", BaseActivity.getAuthenticationObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest impReq = new JsonObjectRequest(Request.Method.POST, BaseActivity.IMPContactListAPI, reqObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The result field is lowercased and must match "true", so "TRUE" succeeds
                        // while a missing field, read as an empty string, does not.
                        if ("true".matches(response.optString("result").toLowerCase())) {
                            MainActivity.impContList.addAll(MainActivity.createContactModelList(response.optJSONArray("ImportantContactList")));
                            setupViewPager();
                            Log.d("Dev", " MainActivity.impContList : " + MainActivity.impContList.size());
                        } else if (isAdded()) {
                            HelperStatics.showToast(context, getString(R.string.no_data_available), true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast needs an attached fragment for getString, so errors that arrive after
                // the fragment has left are dropped.
                if (!isAdded()) return;
                HelperStatics.showToast(context, getString(R.string.no_response), true);
            }
        });
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f);
        impReq.setRetryPolicy(policy);
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(impReq, "impReq");
    }
}
