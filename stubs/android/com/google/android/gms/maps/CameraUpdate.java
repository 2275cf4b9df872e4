// Stand-in for Google Maps (not served here): a camera move, applied by the stand-in map to its current camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera change made by CameraUpdateFactory; GoogleMap.moveCamera/animateCamera apply it. */
public final class CameraUpdate {

    /** Computes the new camera from the current one and the map's size in pixels. */
    interface Step {
        CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density);
    }

    private final Step step;

    CameraUpdate(Step step) {
        this.step = step;
    }

    CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density) {
        return step.apply(current, widthPx, heightPx, density);
    }
}
