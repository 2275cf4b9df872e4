/*
 * Public fields with no accessors: ids default to 0, lat and lan to 0.0, and text to null.
 */
package com.bravatro.ujjhrms.models;

public class NavigationDetailModel {
    public int location_id;
    public String location_type;
    public String reference_name;
    public int zone_id;
    public int sector_id;
    public int landmark_id;
    public int location_ref_id;
    public double lat;
    public double lan;
}
