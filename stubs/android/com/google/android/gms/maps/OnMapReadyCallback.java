// Stand-in for Google Maps (not served here): told when a map fragment's map can be used.
package com.google.android.gms.maps;

/** Receives the map once it is ready (see SupportMapFragment.getMapAsync). */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
