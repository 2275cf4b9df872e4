// Stand-in for Google Maps (not served here): makes camera moves (to a point, a point and zoom, a bounds).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Creates CameraUpdates. Zoom levels are kept within the map's minimum and maximum. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float density) {
                return new CameraPosition(latLng, c.zoom);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float density) {
                return new CameraPosition(latLng, zoom);
            }
        });
    }

    /** Fits the bounds into the map's current size, less padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float density) {
                return Mercator.fit(bounds, w, h, padding, density);
            }
        });
    }

    /** Fits the bounds into a width x height pixel area, less padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width,
                                               final int height, final int padding) {
        return new CameraUpdate(
                new CameraUpdate.Step() {
                    @Override
                    public CameraPosition apply(CameraPosition c, int w, int h, float density) {
                        return Mercator.fit(bounds, width, height, padding, density);
                    }
                });
    }
}
