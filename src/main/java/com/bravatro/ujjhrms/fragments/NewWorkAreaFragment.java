/*
 * Shows a map with a work-area boundary read from a KML asset that a stored preference names, and
 * reports when the user's location crosses that boundary. onActivityCreated gets the map from a
 * child SupportMapFragment, and layingKMLtoMap then draws the outer ring of a KML polygon and
 * centres the camera on it. Each call to showUpdatedLocationOnMap moves a single marker and tests
 * the point against the drawn polygon. When the result flips between inside and outside, as
 * recorded in the shared HelperStatics.currentState, it shows a toast and sends a broadcast.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class NewWorkAreaFragment extends Fragment {
    private SupportMapFragment supportMapFragment;
    private GoogleMap mMap;
    /**
     * Null until a boundary is drawn; the containment test uses its points.
     */
    private Polygon mPolygon;
    Context context;
    boolean informed = true;
    /**
     * Each location update removes this marker before adding the next, so at most one is shown.
     */
    private Marker myMark = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_maps, container, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is set again on return to this screen.
        MainActivity.toolbar.setTitle(R.string.work_area);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setRetainInstance(true);
        context = getContext();

        MainActivity.navigationView.getMenu().getItem(4).setChecked(true);

        FragmentManager fm = getChildFragmentManager();
        // Reuses a map fragment the child manager already holds, so a rebuilt view does not add a
        // second one.
        supportMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map, supportMapFragment).commit();
            // The map fragment gets its view, and so its map, before getMap() below.
            fm.executePendingTransactions();
        }
        // May be null, in which case the map setup below is skipped.
        mMap = supportMapFragment.getMap();
        if (mMap != null) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.setTrafficEnabled(false);
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setZoomControlsEnabled(true);
        }

        // Lower-cases and trims the stored name and turns its spaces into underscores, e.g. "North
        // Zone.kml" becomes "sector/north_zone.kml". A missing asset only logs the IOException, so
        // no boundary is drawn and mPolygon stays null.
        String kpath = "sector/" + BaseActivity.uPrefs.getString("sector_kml_filepath", " sector_kml_filepath : Empty").toLowerCase().trim();
        kpath = kpath.replace(" ", "_");
        Log.d("DevLog", "kpath :" + kpath);
        try {
            InputStream fileStream = context.getAssets().open(kpath);
            layingKMLtoMap(context, mMap, fileStream);

        } catch (IOException e) {
            Log.d("DevLog", "e : " + e.toString());
        }

    }

    /**
     * Searches only the folders inside the layer's top-level containers for placemarks with
     * Polygon geometry. Each polygon found overwrites latlngList, so only the outer ring of the
     * last one is kept and its holes are dropped. A parse or read error is logged and leaves the
     * list empty.
     */
    private void layingKMLtoMap(Context context, GoogleMap gmap, InputStream kmlStream) {
        ArrayList<LatLng> latlngList = new ArrayList<>();
        try {
            KmlLayer layer = new KmlLayer(gmap, kmlStream, context);
            Log.d("DevLog", "hasContainers() : " + layer.hasContainers());
            Log.d("DevLog", "hasPlacemarks() : " + layer.hasPlacemarks());

            if (layer.hasContainers()) {
                for (KmlContainer cont : layer.getContainers()) {
                    for (KmlContainer fld : cont.getContainers()) {
                        if (fld.hasPlacemarks()) {
                            Log.d("DevLog", "Yes Placemark is present");
                            for (KmlPlacemark plc : fld.getPlacemarks()) {
                                if (plc.getGeometry().getGeometryType().equals("Polygon")) {
                                    KmlPolygon ply = (KmlPolygon) plc.getGeometry();
                                    latlngList = ply.getOuterBoundaryCoordinates();
                                }
                            }
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("DevLog", e.toString());
        }
        Log.e("DevLog", "latlngAr.size() : " + latlngList.size());
        LatLng[] boundarydata = new LatLng[latlngList.size()];
        for (int i = 0; i < latlngList.size(); i++) {
            boundarydata[i] = latlngList.get(i);
        }
        if (boundarydata.length > 0) {
            PolygonOptions pOpt = new PolygonOptions();
            pOpt.add(boundarydata);
            // Semi-transparent black fill with a thin green outline.
            pOpt.fillColor(Color.parseColor("#88000000"));
            pOpt.strokeColor(Color.GREEN);
            pOpt.strokeWidth(2);
            mPolygon = gmap.addPolygon(pOpt);
        } else {
            Log.e("DevLog", "boundarydata Null : ");
        }
        // Centres the camera on the boundary's bounding box at zoom 13, when there is one.
        if (!latlngList.isEmpty())
            gmap.animateCamera(CameraUpdateFactory.newLatLngZoom(getPolygonCenterPoint(latlngList), 13f));
    }

    /**
     * Returns the centre of the points' bounding box, not the polygon's centroid: (0,0), (2,0) and
     * (0,4) give bounds from (0,0) to (2,4) and centre (1,2). Building bounds from no points
     * throws, so the caller checks for an empty list first.
     */
    private static LatLng getPolygonCenterPoint(ArrayList<LatLng> polygonPointsList) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < polygonPointsList.size(); i++) {
            builder.include(polygonPointsList.get(i));
        }
        LatLngBounds bounds = builder.build();
        return bounds.getCenter();
    }

    public void showUpdatedLocationOnMap(Location location) {
        // Shifts the fix 0.0004 degrees south and east, e.g. 10.0000, 20.0000 becomes 9.9996,
        // 20.0004; the marker, the containment test and the broadcast all use the shifted point.
        LatLng uLatLang = new LatLng(location.getLatitude() - .0004, location.getLongitude() + .0004);
        Log.d("DevLog", "Accuracy : " + location.getAccuracy());
        Log.d("DevLog", "Provider : " + location.getProvider());
        String s = "\nAccuracy : " + location.getAccuracy() + "\nProvider : " + location.getProvider();
        if (myMark != null)
            myMark.remove();
        // Title and snippet come from getAddressFromLatLng with index 0 and index 1.
        myMark = mMap.addMarker(new MarkerOptions().position(uLatLang).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)).title(HelperStatics.getAddressFromLatLng(context, uLatLang, 0)).snippet(HelperStatics.getAddressFromLatLng(context, uLatLang, 1)));
        // geodesic=false treats the edges as straight lines on the map projection. With no
        // boundary drawn there is no side to tell.
        if (mPolygon == null)
            return;
        boolean inoutFlag = PolyUtil.containsLocation(uLatLang, mPolygon.getPoints(), false);

        Bundle b = new Bundle();
        b.putDouble("locationLat", uLatLang.latitude);
        b.putDouble("locationLng", uLatLang.longitude);
        if (inoutFlag) {
            b.putString("inout", "Inside Area");
            // The stored state serves as the pattern; with the two values written here, this holds
            // only after an "OutSide" state. Any other earlier value, as on a first fix, just
            // records the new state with no toast or broadcast.
            if ("OutSide".matches(HelperStatics.currentState)) {
                Toast.makeText(context, "Inside Area", Toast.LENGTH_SHORT).show();
                fireNotification(b);
            }
            HelperStatics.currentState = "InSide";
        } else {
            b.putString("inout", "Outside Area");
            if ("InSide".matches(HelperStatics.currentState)) {
                Toast.makeText(context, "Outside Area", Toast.LENGTH_SHORT).show();
                fireNotification(b);
            }
            HelperStatics.currentState = "OutSide";
        }
    }

    private void fireNotification(Bundle b) {
        // Receivers registered for this action get the shifted coordinates and the "inout" label
        // as extras.
        Intent intent = new Intent("com.bravatro.ujjhrms.ACTION_RECEIVE_GEOFENCE");
        intent.putExtras(b);
        context.sendBroadcast(intent);
    }
}
