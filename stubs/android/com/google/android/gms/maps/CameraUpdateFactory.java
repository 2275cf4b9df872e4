// Stand-in for Google Maps (not served here): makes camera moves (to a point, a zoom, a bounds, by pixels).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Creates CameraUpdates. Zoom levels are kept within the map's minimum and maximum. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate("target " + latLng, new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float density) {
                return new CameraPosition(latLng, c.zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate("target " + latLng + " zoom " + zoom, new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float density) {
                return new CameraPosition(latLng, zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition.toString(), new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float density) {
                return cameraPosition;
            }
        });
    }

    /** Fits the bounds into the map's current size, less padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate("fit " + bounds + " padding " + padding, new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float density) {
                return Mercator.fit(bounds, w, h, padding, density);
            }
        });
    }

    /** Fits the bounds into a width x height pixel area, less padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width,
                                               final int height, final int padding) {
        return new CameraUpdate("fit " + bounds + " in " + width + "x" + height + " padding " + padding,
                new CameraUpdate.Step() {
                    @Override
                    public CameraPosition apply(CameraPosition c, int w, int h, float density) {
                        return Mercator.fit(bounds, width, height, padding, density);
                    }
                });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate("zoom to " + zoom, new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float density) {
                return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate("zoom by " + amount, new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float density) {
                return new CameraPosition(c.target, c.zoom + amount, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    /** Moves the camera target by the given screen pixels (positive x east, positive y south). */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate("scroll by " + xPixel + "," + yPixel, new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float density) {
                double perWorld = Mercator.pixelsPerWorld(c.zoom, density);
                double x = Mercator.x(c.target.longitude) + xPixel / perWorld;
                double y = Mercator.y(c.target.latitude) + yPixel / perWorld;
                y = Math.max(0.0, Math.min(1.0, y));
                LatLng target = new LatLng(Mercator.latitude(y), Mercator.longitude(x));
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        });
    }
}
