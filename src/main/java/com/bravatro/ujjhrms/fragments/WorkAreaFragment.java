/*
 * Shows the user's duty area on a satellite map and tracks whether reported locations fall inside
 * it. Once the nested map is ready, and only if a kml_file_path preference is set, duty.kml is
 * read from the app's files directory, its polygon boundary is drawn and centred, and the area
 * name is shown. showUpdatedLocationOnMap is called from outside with each new location: it keeps
 * one green marker and tests the point against the drawn polygon. The inside or outside side is
 * kept in the static HelperStatics.currentState, and a toast plus a geofence broadcast fire only
 * when a location crosses to the other side.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.kml.KmlContainer;
import com.google.maps.android.kml.KmlLayer;
import com.google.maps.android.kml.KmlPlacemark;
import com.google.maps.android.kml.KmlPolygon;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.utils.HelperStatics;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class WorkAreaFragment extends Fragment implements OnMapReadyCallback {

    Context context;
    boolean informed = true;
    private GoogleMap mMap;
    /**
     * Stays null until a KML polygon is drawn; location checks are skipped while it is null.
     */
    private Polygon mPolygon;
    private String kpath;
    private TextView area_title;
    /**
     * Name of the last KML folder read; shown over the map when not empty.
     */
    String dutyAreaName = "";
    /**
     * The single custom marker, replaced on every location update.
     */
    private Marker myMark = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_maps, container, false);
        area_title = (TextView) v.findViewById(R.id.area_title);
        area_title.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.toolbar.setTitle(R.string.work_area);

        //set drawer item checked
        MainActivity.navigationView.getMenu().findItem(R.id.drawer_workArea).setChecked(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment instance is kept across activity recreation, so its fields survive;
        // onActivityCreated still runs again.
        this.setRetainInstance(true);
        context = getContext();
        //Assume that you are outside, unless a page being recreated already knows the side
        if (savedInstanceState == null || HelperStatics.currentState == null)
            HelperStatics.currentState = getString(R.string.OutSideString);

        // The map fragment is nested, so it goes through the child manager, which keeps it when
        // the page is recreated; it is added only once. onMapReady runs once the map is available.
        FragmentManager fm = getChildFragmentManager();
        SupportMapFragment supportMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map_container);
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().add(R.id.map_container, supportMapFragment).commit();
        }
        // The map arrives asynchronously; onMapReady does the rest of the setup.
        supportMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (mMap != null) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            mMap.setTrafficEnabled(false);
            // Needs location permission already granted; the Maps library throws a
            // SecurityException otherwise.
            mMap.setMyLocationEnabled(true);

            mMap.getUiSettings().setZoomControlsEnabled(true); //needed
            mMap.getUiSettings().setMapToolbarEnabled(false); //needed
        }
        // The preference is only tested for being non-empty; the file actually read is always
        // files/duty.kml.
        String kmlUrl = BaseActivity.uPrefs.getString("kml_file_path", "");
        Log.d("Kiran", "kmlUrl : " + kmlUrl);
        if (!TextUtils.isEmpty(kmlUrl)) {
            callToKMLFromServer();
        } else {
            HelperStatics.showToast(context, getString(R.string.no_duty_area), true);
        }
    }

    private void layingKMLtoMap(Context context, GoogleMap gmap, InputStream kmlStream) {

        ArrayList<LatLng> latlngList = new ArrayList<>();
        try {
            // The layer is used only to parse the KML; it is never added to the map, so only the
            // polygon drawn below appears.
            KmlLayer layer = new KmlLayer(gmap, kmlStream, context);

            if (layer.hasContainers()) {
                // Walks exactly two levels, top containers then their sub-folders; placemarks at
                // other depths are skipped. Each folder overwrites dutyAreaName and each Polygon
                // placemark overwrites latlngList, so with two folders holding polygons the second
                // folder's name and boundary win.
                for (KmlContainer container : layer.getContainers()) {
                    //one more container
                    for (KmlContainer folder : container.getContainers()) {
                        dutyAreaName = folder.getProperty("name");
                        Log.d("Kiran", "dutyAreaName : " + dutyAreaName);
                        if (folder.hasPlacemarks()) {
                            for (KmlPlacemark placemark : folder.getPlacemarks()) {
                                // Other geometry types, such as points or lines, are ignored; only
                                // the outer ring of a polygon is kept, so holes are dropped.
                                if (placemark.getGeometry().getGeometryType().equals("Polygon")) {
                                    KmlPolygon polygon = (KmlPolygon) placemark.getGeometry();
                                    latlngList = polygon.getOuterBoundaryCoordinates();
                                }
                            }
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("Kiran", e.toString());
        }
        Log.e("Kiran", "latlngAr.size() : " + latlngList.size());
        LatLng[] boundarydata = new LatLng[latlngList.size()]; //this is extra, could have using latlngAr directly
        for (int i = 0; i < latlngList.size(); i++) {
            boundarydata[i] = latlngList.get(i);
        }
        if (boundarydata.length > 0) {
            PolygonOptions pOpt = new PolygonOptions();
            pOpt.add(boundarydata);
            // The colour string is #AARRGGBB, so the leading pair makes the fill partly
            // see-through.
            pOpt.fillColor(Color.parseColor("#88660066"));
            pOpt.strokeColor(Color.GREEN);
            pOpt.strokeWidth(2);
            mPolygon = gmap.addPolygon(pOpt);
        } else {
            Log.e("Kiran", "boundarydata Null : ");
        }
        //center the camera location on polygon
        if (!latlngList.isEmpty()) {
            // Zoom 13 on the bounding box centre; the isEmpty guard matters because building
            // bounds from no points throws.
            gmap.animateCamera(CameraUpdateFactory.newLatLngZoom(getPolygonCenterPoint(latlngList), 13f));
        }
    }

    /**
     * Gives the midpoint of the bounding box, not the polygon's centroid, so for an L-shaped area
     * it can fall outside the polygon.
     */
    private static LatLng getPolygonCenterPoint(ArrayList<LatLng> polygonPointsList) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int i = 0; i < polygonPointsList.size(); i++) {
            builder.include(polygonPointsList.get(i));
        }
        LatLngBounds bounds = builder.build();

        return bounds.getCenter();
    }

    /**
     * A location that comes before onMapReady has set mMap (a page restored on the back stack
     * never gets its map) is skipped. Only one custom marker is kept; the previous one is removed
     * each time.
     */
    public void showUpdatedLocationOnMap(Location location) {
        if (mMap == null) {
            return;
        }
        LatLng uLatLang = new LatLng(location.getLatitude(), location.getLongitude());
        Log.d("Kiran", "Accuracy : " + location.getAccuracy());
        Log.d("Kiran", "Provider : " + location.getProvider());
        //remove any custom mark if exists on map
        if (myMark != null) {
            myMark.remove();
        }
        //add new mark
        myMark = mMap.addMarker(new MarkerOptions()
                .position(uLatLang)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                .title(HelperStatics.getAddressFromLatLng(context, uLatLang, 0))
                .snippet(HelperStatics.getAddressFromLatLng(context, uLatLang, 1)));

        //start verifying if current location is within mPolygon
        if (mPolygon != null) {
            //true is inside boundary,false is outside boundary
            boolean inoutFlag = PolyUtil.containsLocation(uLatLang, mPolygon.getPoints(), false);
            Log.d("Kiran", "inoutFlag : " + inoutFlag);
            Bundle bundle = new Bundle();
            bundle.putDouble("locationLat", uLatLang.latitude);
            bundle.putDouble("locationLng", uLatLang.longitude);
            if (inoutFlag) {
                bundle.putString("inout", "Inside Area");
                //notify only when the state changes from outside to inside
                if (getString(R.string.OutSideString).matches(HelperStatics.currentState.toLowerCase())) {
                    HelperStatics.currentState = getString(R.string.InSideString);
                    Toast.makeText(context, R.string.inside_area, Toast.LENGTH_SHORT).show();
                    fireNotification(bundle);
                }
            } else {
                bundle.putString("inout", "Outside Area");
                //notify only when the state changes from inside to outside
                if (getString(R.string.InSideString).matches(HelperStatics.currentState.toLowerCase())) {
                    HelperStatics.currentState = getString(R.string.OutSideString);
                    Toast.makeText(context, R.string.outside_area, Toast.LENGTH_SHORT).show();
                    fireNotification(bundle);
                }
            }
        }
    }

    /**
     * The broadcast carries locationLat, locationLng and the inout text under a fixed action
     * string for a receiver registered elsewhere.
     */
    private void fireNotification(Bundle bundle) {
        //fire broadcast into specified broadcast-receiver
        Intent intent = new Intent("com.bravatro.ujjhrms.ACTION_RECEIVE_GEOFENCE");
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    private void callToKMLFromServer() {
        //reads the duty area KML stored in the app's files directory
        try {
            // The path is fixed, so a missing file lands in the catch below with a toast.
            FileInputStream fis = new FileInputStream(context.getFilesDir().toString() + "/duty.kml");

            Log.d("Kiran", "path : " + context.getFilesDir().toString() + "/duty.kml");
            layingKMLtoMap(context, mMap, fis);
            //show Duty Area name on the bottom left corner of the map
            if (dutyAreaName != null && !dutyAreaName.isEmpty()) {
                area_title.setVisibility(View.VISIBLE);
                area_title.setText(dutyAreaName);
                area_title.bringToFront(); //NB!!(Extremely) for z-index
            }
        } catch (FileNotFoundException e) {
            HelperStatics.showToast(context, getString(R.string.no_duty_file), true);
            Log.d("Kiran", "e : " + e.toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // System.gc only asks for a collection after the map's views are torn down; it does not
        // force one.
        System.gc();
    }
}
