/*
 * Holds one zone's complaint summary as plain strings (id, two name fields, color, icon, complaint
 * count) plus a JSONArray of sector details and a separately settable list of nested
 * ZoneWiseCompModel entries. All values come in through the constructor or setters and are
 * returned as the same references, so callers share them with no copying.
 */
package com.bravatro.ujjhrms.models;

import java.util.ArrayList;

import org.json.JSONArray;

public class ZoneWiseCompModel {
    String zone_id;
    String zone_name_hi;
    String zone_name_en;
    String zone_color;
    String zone_icon;
    /**
     * Kept as a string, so callers must parse it before doing arithmetic or numeric sorting.
     */
    String noofcomplaints;
    /**
     * The empty default is always overwritten by the constructor, so passing null here leaves the
     * field null.
     */
    JSONArray SectorComplaintDetailsbyZoneid = new JSONArray();
    /**
     * The constructor never sets this, so it starts as an empty list until setZoneDetails replaces
     * the reference.
     */
    ArrayList<ZoneWiseCompModel> ZoneDetails=new ArrayList<>();

    public ZoneWiseCompModel(String zone_id, String zone_name_hi, String zone_name_en, String zone_color, String zone_icon, String noofcomplaints, JSONArray sectorComplaintDetailsbyZoneid) {
        this.zone_id = zone_id;
        this.zone_name_hi = zone_name_hi;
        this.zone_name_en = zone_name_en;
        this.zone_color = zone_color;
        this.zone_icon = zone_icon;
        this.noofcomplaints = noofcomplaints;
        SectorComplaintDetailsbyZoneid = sectorComplaintDetailsbyZoneid;
    }

    public ArrayList<ZoneWiseCompModel> getZoneDetails() {
        return ZoneDetails;
    }

    public void setZoneDetails(ArrayList<ZoneWiseCompModel> zoneDetails) {
        ZoneDetails = zoneDetails;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getZone_name_hi() {
        return zone_name_hi;
    }

    public void setZone_name_hi(String zone_name_hi) {
        this.zone_name_hi = zone_name_hi;
    }

    public String getZone_name_en() {
        return zone_name_en;
    }

    public void setZone_name_en(String zone_name_en) {
        this.zone_name_en = zone_name_en;
    }

    public String getZone_color() {
        return zone_color;
    }

    public void setZone_color(String zone_color) {
        this.zone_color = zone_color;
    }

    public String getZone_icon() {
        return zone_icon;
    }

    public void setZone_icon(String zone_icon) {
        this.zone_icon = zone_icon;
    }

    public String getNoofcomplaints() {
        return noofcomplaints;
    }

    public void setNoofcomplaints(String noofcomplaints) {
        this.noofcomplaints = noofcomplaints;
    }

    /**
     * Returns the stored array itself, so edits made through it change this model's data.
     */
    public JSONArray getSectorComplaintDetailsbyZoneid() {
        return SectorComplaintDetailsbyZoneid;
    }

    public void setSectorComplaintDetailsbyZoneid(JSONArray sectorComplaintDetailsbyZoneid) {
        SectorComplaintDetailsbyZoneid = sectorComplaintDetailsbyZoneid;
    }
}
