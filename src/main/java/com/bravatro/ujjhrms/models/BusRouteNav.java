/*
 * Plain bean holding a location's id, type, English and Hindi names and two path strings, each
 * with a matching getter and setter. These fields have no initial value, so a getter on an unset
 * field returns null rather than "".
 */
package com.bravatro.ujjhrms.models;

public class BusRouteNav {
    /**
     * The paths are stored as given; nothing here checks that they exist or are well formed.
     */
    String location_id,
            location_type,
            reference_name_en,
            reference_name_hi,
            landmarkMLpath,
            routeKMLpath;

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getLocation_type() {
        return location_type;
    }

    public void setLocation_type(String location_type) {
        this.location_type = location_type;
    }

    public String getReference_name_en() {
        return reference_name_en;
    }

    public void setReference_name_en(String reference_name_en) {
        this.reference_name_en = reference_name_en;
    }

    public String getReference_name_hi() {
        return reference_name_hi;
    }

    public void setReference_name_hi(String reference_name_hi) {
        this.reference_name_hi = reference_name_hi;
    }

    public String getLandmarkMLpath() {
        return landmarkMLpath;
    }

    public void setLandmarkMLpath(String landmarkMLpath) {
        this.landmarkMLpath = landmarkMLpath;
    }

    public String getRouteKMLpath() {
        return routeKMLpath;
    }

    public void setRouteKMLpath(String routeKMLpath) {
        this.routeKMLpath = routeKMLpath;
    }
}
