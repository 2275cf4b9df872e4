/*
 * Carries one location record as text: location_id, a location type and a reference name each in
 * _en and _hi variants, the zone, sector, landmark and location_ref ids, and lat and lan. Every
 * field starts as an empty string, so a new instance returns "" from each getter. The fields are
 * package-private, so code outside the package reaches them only through the getters and setters,
 * which copy values straight through with no conversion or validation.
 */
package com.bravatro.ujjhrms.models;

public class ElePoleModel {
    /**
     * Ids are kept as strings, so comparing or sorting them compares text: "10" sorts before "9".
     */
    String location_id="";
    String location_type_en="";
    String location_type_hi="";
    String reference_name_en="";
    String reference_name_hi="";
    String zone_id="";
    String sector_id="";
    String landmark_id="";
    String location_ref_id="";
    /**
     * lat and lan are plain text, so a setter accepts "" or a non-numeric value. The problem only
     * shows when a caller parses it: Double.parseDouble("") throws NumberFormatException.
     */
    String lat="";
    String lan="";

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getLocation_type_en() {
        return location_type_en;
    }

    public void setLocation_type_en(String location_type_en) {
        this.location_type_en = location_type_en;
    }

    public String getLocation_type_hi() {
        return location_type_hi;
    }

    public void setLocation_type_hi(String location_type_hi) {
        this.location_type_hi = location_type_hi;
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

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getSector_id() {
        return sector_id;
    }

    public void setSector_id(String sector_id) {
        this.sector_id = sector_id;
    }

    public String getLandmark_id() {
        return landmark_id;
    }

    public void setLandmark_id(String landmark_id) {
        this.landmark_id = landmark_id;
    }

    public String getLocation_ref_id() {
        return location_ref_id;
    }

    public void setLocation_ref_id(String location_ref_id) {
        this.location_ref_id = location_ref_id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }
}
