/*
 * Shows the requests of the shared HelperStatics.listMapMarker list as red markers on a Google map
 * nested in this page. onActivityCreated attaches or reuses a SupportMapFragment and asks for the
 * map asynchronously. Once onMapReady delivers it, showMarkers draws every non-null entry and
 * places the camera from how many were drawn. With none, the empty text shows; with one, the
 * camera centres on it; with several, it fits their bounds.
 */
package com.bravatro.ujjhrms.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.utils.MapMarker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Page 13 (the list's map button): one marker per request of HelperStatics.listMapMarker, which
 * the request list fills, with the camera fitted to all of them, or centred on a single one.
 */
public class RequestListMapFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Street-level zoom, used only when exactly one marker was drawn.
     */
    private static final float SINGLE_ZOOM = 15f;
    /**
     * Bounds padding in pixels, cut down on small maps in showMarkers.
     */
    private static final int BOUNDS_PADDING = 80;

    private View mapContainer;
    private TextView emptyTxt;
    private GoogleMap mMap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_request_list_map, container, false);
        mapContainer = view.findViewById(R.id.reqMapContainer);
        emptyTxt = (TextView) view.findViewById(R.id.reqMapEmpty);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is static on MainActivity and may not exist yet, so the title is set only
        // when it does.
        if (MainActivity.toolbar != null) {
            MainActivity.toolbar.setTitle(R.string.reqmap_title);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map is nested, so it goes through the child manager; a rebuilt page finds the one it
        // already has.
        FragmentManager fm = getChildFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.reqMapContainer);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().add(R.id.reqMapContainer, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The callback can arrive after the fragment has left its activity, when touching its
        // views is no longer valid.
        if (mMap == null || !isAdded()) {
            return;
        }
        showMarkers();
    }

    private void showMarkers() {
        // Clearing first keeps a repeated onMapReady on the same map from doubling the markers.
        mMap.clear();
        // The loop walks a copy, so later changes to the shared list do not affect it; a null list
        // counts as empty.
        ArrayList<MapMarker> markers = HelperStatics.listMapMarker != null
                ? new ArrayList<MapMarker>(HelperStatics.listMapMarker) : new ArrayList<MapMarker>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng single = null;
        int count = 0;
        for (MapMarker m : markers) {
            if (m == null) {
                continue;
            }
            LatLng pos = new LatLng(m.getLatitude(), m.getLongitude());
            mMap.addMarker(new MarkerOptions()
                    .position(pos)
                    .title(m.getTitle())
                    .snippet(m.getSnippet())
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            builder.include(pos);
            // Holds the last drawn position, which is read only when count is 1.
            single = pos;
            count++;
        }
        Log.d("AppLog", "Request map markers : " + count);
        emptyTxt.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        if (count == 1) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(single, SINGLE_ZOOM));
        } else if (count > 1) {
            LatLngBounds bounds = builder.build();
            // Before layout the container reports 0, which sends the camera call to the branch
            // that relies on the map's own size.
            int w = mapContainer != null ? mapContainer.getWidth() : 0;
            int h = mapContainer != null ? mapContainer.getHeight() : 0;
            try {
                if (w > 0 && h > 0) {
                    // Padding is at most a quarter of the shorter side: a 300 by 200 map gets 200
                    // / 4 = 50, while a 1080 by 1600 map gets min(80, 270) = 80.
                    int pad = Math.min(BOUNDS_PADDING, Math.min(w, h) / 4);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, w, h, pad));
                } else {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, BOUNDS_PADDING));
                }
            } catch (IllegalStateException e) {
                // The map has no size yet; centre on the markers instead.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 12f));
            }
        }
    }
}
