// Stand-in for Google Maps (not served here): glue through which markers and shapes tell their map about changes.
package com.google.android.gms.maps.model;

/**
 * Implemented by the stand-in map for the objects it creates (no counterpart in the real
 * library). Objects report changes, removal and info-window display through it.
 */
public interface MapObjectHost {

    /** Something about the given object changed; the map view should redraw. */
    void changed(Object mapObject);

    /** The object was removed from the map. */
    void removed(Object mapObject);

    /** The marker's info window was opened; any other open info window closes. */
    void infoWindowShown(Marker marker);
}
