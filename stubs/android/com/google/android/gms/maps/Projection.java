// Stand-in for Google Maps (not served here): converts between screen pixels and map points for a flat, north-up camera.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Web Mercator projection of the camera at the moment it was taken. Tilt and bearing are not
 * applied: the view is treated as flat and facing north.
 */
public final class Projection {

    private final double centerX;
    private final double centerY;
    private final double perWorld;
    private final int widthPx;
    private final int heightPx;

    Projection(CameraPosition camera, int widthPx, int heightPx, float density) {
        this.centerX = Mercator.x(camera.target.longitude);
        this.centerY = Mercator.y(camera.target.latitude);
        this.perWorld = Mercator.pixelsPerWorld(camera.zoom, density);
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = Mercator.x(location.longitude) - centerX;
        dx -= Math.floor(dx + 0.5);
        double dy = Mercator.y(location.latitude) - centerY;
        return new Point((int) Math.round(widthPx / 2.0 + dx * perWorld),
                (int) Math.round(heightPx / 2.0 + dy * perWorld));
    }

    public LatLng fromScreenLocation(Point point) {
        return at(point.x, point.y);
    }

    private LatLng at(double px, double py) {
        double x = centerX + (px - widthPx / 2.0) / perWorld;
        double y = centerY + (py - heightPx / 2.0) / perWorld;
        y = Math.max(0.0, Math.min(1.0, y));
        return new LatLng(Mercator.latitude(y), Mercator.longitude(x));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = at(0, 0);
        LatLng farRight = at(widthPx, 0);
        LatLng nearLeft = at(0, heightPx);
        LatLng nearRight = at(widthPx, heightPx);
        double west;
        double east;
        if (widthPx / perWorld >= 1.0) {
            west = -180.0;
            east = Math.nextDown(180.0);
        } else {
            west = farLeft.longitude;
            east = farRight.longitude;
        }
        LatLngBounds bounds = new LatLngBounds(new LatLng(nearLeft.latitude, west),
                new LatLng(farLeft.latitude, east));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
