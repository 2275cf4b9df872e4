// Stand-in for Google Maps (not served here): where the camera looks and how close.
package com.google.android.gms.maps.model;

/** An immutable camera position: target and zoom level. */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        if (target == null) {
            throw new NullPointerException("camera target must not be null");
        }
        this.target = target;
        this.zoom = zoom;
    }
}
