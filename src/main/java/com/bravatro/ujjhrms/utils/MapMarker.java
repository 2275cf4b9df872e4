package com.bravatro.ujjhrms.utils;

/**
 * One request's marker for the request map: its position, its title (the request id) and its
 * snippet (the service name). The request list fills HelperStatics.listMapMarker with these and
 * the map page reads them back. A fresh marker sits at 0.0, 0.0 with null texts.
 */
public class MapMarker {
    private double latitude, longitude;
    private String title, snippet;

    /**
     * Sets both coordinates at once, in degrees.
     */
    public void setLatitudeLogitude(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
