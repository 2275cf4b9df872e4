// Stand-in for Google Maps (not served here): keeps the map's on-screen control switches.
package com.google.android.gms.maps;

/** Switches for the map's controls; all start enabled. */
public final class UiSettings {

    private final Runnable onChange;
    private boolean zoomControlsEnabled = true;
    private boolean mapToolbarEnabled = true;

    UiSettings(Runnable onChange) {
        this.onChange = onChange;
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        changed();
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
        changed();
    }

    @Override
    public String toString() {
        return "zoom controls " + onOff(zoomControlsEnabled) + ", toolbar "
                + onOff(mapToolbarEnabled);
    }

    private static String onOff(boolean b) {
        return b ? "on" : "off";
    }
}
