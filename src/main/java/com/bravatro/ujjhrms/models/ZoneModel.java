/*
 * Holds one zone: its id, paired _en and _hi names and a list of SectorList entries. The names
 * start as "" and the list starts empty.
 */
package com.bravatro.ujjhrms.models;

import java.util.ArrayList;

public class ZoneModel {
    String zone_id = "";
    String zone_name_hi = "";
    String zone_name_en = "";
    /**
     * Starts as an empty list, so iteration is valid without a setter call. The getter returns
     * this same reference, so caller edits change the zone, and the setter can replace it, even
     * with null.
     */
    private ArrayList<SectorList> sectorList = new ArrayList<>();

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

    public ArrayList<SectorList> getSectorList() {
        return sectorList;
    }

    public void setSectorList(ArrayList<SectorList> sectorList) {
        this.sectorList = sectorList;
    }
}
