/*
 * Loads water, air and noise quality readings with one POST request, turns each array into a typed
 * list in a static field of MainActivity, then builds three tabs over those lists.
 * onActivityCreated first puts the toolbar into back-arrow mode and locks the drawer. It then
 * either starts the request or, if data is already held, builds the tabs at once. The instance is
 * retained, so wanObj survives a configuration change and a recreated view reuses the loaded data
 * without a new request.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.adapters.ViewPagerAdapter;
import com.bravatro.ujjhrms.models.AirQualityModel;
import com.bravatro.ujjhrms.models.NoiseQualityModel;
import com.bravatro.ujjhrms.models.WaterQualityModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnviornmentTabsFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Stays null until a non-empty reply is parsed; after that it holds the reply's
     * GetWaterAirNoiseQuality object, or an empty object when that key is absent.
     */
    private JSONObject wanObj;
    Context context;

    public EnviornmentTabsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_layout, container, false);
        // These views are looked up again each time the view is recreated, so setupViewPager
        // always binds the current ViewPager and TabLayout, not the ones from before a rotation.
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);

        return v;
    }

    @Override
    public void onResume() {

        super.onResume();



        // Set on every resume, so the title comes back when this screen is shown again after a
        // screen above it is popped.
        MainActivity.toolbar.setTitle(R.string.envUpdate);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fields survive configuration changes but views do not, which is why the wanObj check
        // below rebuilds the pager instead of fetching again.
        setRetainInstance(true);
        context = getActivity();
        final ActionBar abar = ((MainActivity)context).getSupportActionBar();
        if (abar != null) {
            // Hiding the up arrow and then showing it again, with the drawer indicator off, makes
            // the toggle show the arrow instead of the drawer icon. Locking the drawer closed
            // stops a swipe from opening it here.
            abar.setDisplayHomeAsUpEnabled(false);
            MainActivity.toggle.setDrawerIndicatorEnabled(false);
            abar.setDisplayHomeAsUpEnabled(true);
            MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // The toggle and drawer are static and shared with other screens, so the arrow must
            // undo all three changes before it pops, or the next screen would keep a locked
            // drawer.
            MainActivity.toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    abar.setDisplayHomeAsUpEnabled(false);
                    MainActivity.toggle.setDrawerIndicatorEnabled(true);
                    ((MainActivity) context).getSupportFragmentManager().popBackStack();
                }
            });
            // SRC_ATOP keeps the icon's own transparency and paints only its opaque pixels in the
            // tint colour.
            int tintColor = ContextCompat.getColor(context, R.color.choco);
            Drawable bkImg = ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            if(bkImg !=null) {
                bkImg.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                abar.setHomeAsUpIndicator(bkImg);
            }
        }

        if(wanObj == null)
            collectEnvData();
      else
          setupViewPager();
    }


    private void setupViewPager() {


        // The reply may arrive after the fragment is detached, and getString or
        // getChildFragmentManager would then throw. The guard turns that case into a no-op.
        if(isAdded()) {
            // The tab pages are nested fragments, so they go on the child manager and are removed
            // together with this fragment.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            // Pages are added in tab order: air, noise, then water.
            adapter.addFragment(new AirQualityFragment(), getString(R.string.airQualityTab));
            adapter.addFragment(new NoiseQualityFragment(), getString(R.string.noiseQualityTab));
            adapter.addFragment(new BarWaterFragment(), getString(R.string.watQualityTab));
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Posts an empty flag together with the auth object. An empty response or an error restores
     * the drawer, shows a toast and goes back from this screen.
     */
    public void collectEnvData() {
        JSONObject reqParam = new JSONObject();
        try {
            reqParam.put("flag","");
            reqParam.put("api_auth", BaseActivity.getAuthenticationObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest barDataRequest = new JsonObjectRequest(Request.Method.POST, BaseActivity.WaterAirNoiseAPI, reqParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // An empty JSON object counts as "no data", not as an error. A screen
                        // already left has nothing to close.
                        if (response.length() > 0) {
                            // Runs even when the fragment is detached, so the lists are still
                            // filled; only the pager setup is skipped.
                            dataCollection(response);
                        }
                        else if (isAdded()) {

                            MainActivity.toggle.setDrawerIndicatorEnabled(true);

                                HelperStatics.showToast(context, getString(R.string.no_data_available), true);
                            // Back also unlocks the drawer, as the back arrow does.
                            ((MainActivity) context).onBackPressed();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Devan", "Error detected is : " + error);
                if (!isAdded()) return;

                MainActivity.toggle.setDrawerIndicatorEnabled(true);
                HelperStatics.showToast(context, getString(R.string.no_response), true);
                ((MainActivity) context).onBackPressed();

            }
        });


        AppController.getInstance().addToRequestQueue(barDataRequest, "barDataRequest");
    }

    /**
     * All three lists are rebuilt before setupViewPager, so no tab is created before the data it
     * reads is there. Example: {"GetWaterAirNoiseQuality":{"AirQuality":[{..},{..}]}} leaves water
     * empty, air with 2 items and noise empty.
     */
    private void dataCollection(JSONObject r) {

        if(r != null){
            // Setting wanObj marks the data as loaded for the check in onActivityCreated.
            // A reply without the key counts as one with no readings.
            wanObj = r.optJSONObject("GetWaterAirNoiseQuality");
            if (wanObj == null) wanObj = new JSONObject();

            WaterData(wanObj);

            AirData(wanObj);

            NoiseData(wanObj);


        }

        setupViewPager();


        Log.d("Devan","waterQualitytList size : "+ MainActivity.waterQualitytList.size());
        Log.d("Devan","airQualitytList size : "+ MainActivity.airQualitytList.size());
        Log.d("Devan","noiseQualitytList size : "+ MainActivity.noiseQualitytList.size());

    }

    /**
     * Resetting to an empty list first means a missing, non-array or empty "WaterQuality" value
     * leaves an empty list, never null and never the previous reply's rows. Gson reads the array
     * from its text form, and the anonymous TypeToken keeps the generic element type.
     */
    private void WaterData(JSONObject wObj){

        MainActivity.waterQualitytList = new ArrayList<>();

        JSONArray wArr = wObj.optJSONArray("WaterQuality");
        if(wArr != null && wArr.length() > 0) {
            Type wType = new TypeToken<ArrayList<WaterQualityModel>>() {
            }.getType();
            Gson wGson = new Gson();
            MainActivity.waterQualitytList = (wGson.fromJson(String.valueOf(wArr), wType));
        }

    }

    /**
     * Same pattern for "AirQuality": an empty list unless the key holds a non-empty array.
     */
    private void AirData(JSONObject aObj){

        MainActivity.airQualitytList = new ArrayList<>();

        JSONArray aArr = aObj.optJSONArray("AirQuality");
        if(aArr != null && aArr.length() > 0) {
            Type aType = new TypeToken<ArrayList<AirQualityModel>>() {
            }.getType();
            Gson aGson = new Gson();
            MainActivity.airQualitytList = (aGson.fromJson(String.valueOf(aArr), aType));
        }
    }

    /**
     * Same pattern for "NoiseQuality".
     */
    private void NoiseData(JSONObject nObj){

        MainActivity.noiseQualitytList = new ArrayList<>();
        JSONArray nArr = nObj.optJSONArray("NoiseQuality");
        if(nArr != null && nArr.length() > 0) {
            Type nType = new TypeToken<ArrayList<NoiseQualityModel>>() {
            }.getType();
            Gson nGson = new Gson();
            MainActivity.noiseQualitytList = (nGson.fromJson(String.valueOf(nArr), nType));
        }
    }
}
