/*
 * Holds one sector entry: its id and paired _en and _hi names, each starting as "" and passed
 * through unchanged. ZoneModel keeps a list of these per zone.
 */
package com.bravatro.ujjhrms.models;

public class SectorList {
    String sector_id = "";
    String sector_name_hi = "";
    String sector_name_en = "";

    public String getSector_id() {
        return sector_id;
    }

    public void setSector_id(String sector_id) {
        this.sector_id = sector_id;
    }

    public String getSector_name_hi() {
        return sector_name_hi;
    }

    public void setSector_name_hi(String sector_name_hi) {
        this.sector_name_hi = sector_name_hi;
    }

    public String getSector_name_en() {
        return sector_name_en;
    }

    public void setSector_name_en(String sector_name_en) {
        this.sector_name_en = sector_name_en;
    }
}
