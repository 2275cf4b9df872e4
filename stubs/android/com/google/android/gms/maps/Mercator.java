// Stand-in for Google Maps (not served here): Web Mercator arithmetic for the stand-in camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * World coordinates run from 0 to 1 west-to-east (x) and north-to-south (y). At zoom z the world
 * is 256 * 2^z density-independent pixels wide.
 */
final class Mercator {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    private static final double TILE_DP = 256.0;
    private static final double MAX_SIN = Math.sin(Math.toRadians(85.05112878));

    private Mercator() {
    }

    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double y(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        s = Math.max(-MAX_SIN, Math.min(MAX_SIN, s));
        return 0.5 - Math.log((1.0 + s) / (1.0 - s)) / (4.0 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y))));
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** The camera that shows the whole of bounds inside a width x height pixel area less padding. */
    static CameraPosition fit(LatLngBounds bounds, int widthPx, int heightPx, int paddingPx, float density) {
        double west = x(bounds.southwest.longitude);
        double east = x(bounds.northeast.longitude);
        if (east < west) {
            east += 1.0;
        }
        double dx = east - west;
        double south = y(bounds.southwest.latitude);
        double north = y(bounds.northeast.latitude);
        double dy = south - north;
        double availW = Math.max(1, widthPx - 2 * paddingPx) / (double) density;
        double availH = Math.max(1, heightPx - 2 * paddingPx) / (double) density;
        double zoom = MAX_ZOOM;
        if (dx > 0) {
            zoom = Math.min(zoom, log2(availW / (TILE_DP * dx)));
        }
        if (dy > 0) {
            zoom = Math.min(zoom, log2(availH / (TILE_DP * dy)));
        }
        LatLng target = new LatLng(latitude((south + north) / 2.0), longitude((west + east) / 2.0));
        return new CameraPosition(target, clampZoom((float) zoom));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2.0);
    }
}
