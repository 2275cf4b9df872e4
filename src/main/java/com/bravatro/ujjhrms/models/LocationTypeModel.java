/*
 * Holds one location type as _en and _hi text, both starting empty. The same pair appears in
 * ElePoleModel, and values move between the two only by explicit copying.
 */
package com.bravatro.ujjhrms.models;

public class LocationTypeModel {
    String location_type_en="";
    String location_type_hi="";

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
}
