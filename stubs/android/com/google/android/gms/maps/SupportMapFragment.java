// Stand-in for Google Maps (not served here): a support fragment holding a GoogleMap and showing its contents as plain text.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Works when added in code or from a layout {@code <fragment class=...>} tag. The map exists as
 * soon as the fragment does; getMapAsync hands it over at once if the fragment's view exists,
 * otherwise as soon as the view has been created.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();
    private MapSurfaceView surface;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surface = new MapSurfaceView(inflater.getContext(), map);
        return surface;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> ready = new ArrayList<OnMapReadyCallback>(waiting);
        waiting.clear();
        for (OnMapReadyCallback callback : ready) {
            callback.onMapReady(map);
        }
    }

    @Override
    public void onDestroyView() {
        if (surface != null) {
            surface.detach();
            surface = null;
        }
        super.onDestroyView();
    }

    /** Hands the map to the callback on the main thread, once this fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback must not be null");
        }
        if (surface != null) {
            callback.onMapReady(map);
        } else {
            waiting.add(callback);
        }
    }

    /**
     * Older synchronous access. Unlike the original, which gave null until the view existed,
     * this returns the fragment's map at any time; its view shows it once created.
     */
    @Deprecated
    public GoogleMap getMap() {
        return map;
    }
}
