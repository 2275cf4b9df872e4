/*
 * Pairs two duty-area description variants with kml_file_path. The constructor sets all three and
 * the getters read them back. There are no setters.
 */
package com.bravatro.ujjhrms.models;

public class KMLPathModel {
    String duty_area_descr_hi="";
    String duty_area_descr_en="";
    String kml_file_path="";

    /**
     * Overwrites the empty defaults, so passing null stores null.
     */
    public KMLPathModel(String duty_area_descr_hi, String duty_area_descr_en, String kml_file_path) {
        this.duty_area_descr_hi = duty_area_descr_hi;
        this.duty_area_descr_en = duty_area_descr_en;
        this.kml_file_path = kml_file_path;
    }

    public String getDuty_area_descr_hi() {
        return duty_area_descr_hi;
    }

    public String getDuty_area_descr_en() {
        return duty_area_descr_en;
    }

    public String getKml_file_path() {
        return kml_file_path;
    }
}
