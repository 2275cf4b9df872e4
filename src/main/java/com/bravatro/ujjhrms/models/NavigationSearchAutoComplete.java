/*
 * Holds one place record as plain strings: paired _en and _hi names for a reference and its
 * sector, several identifiers, a KML file path, two values named lat and lan, a contact number and
 * paired addresses. Each getter returns its field unchanged and each setter stores its argument
 * unchanged, with no validation or conversion, so whatever text the caller supplies is what later
 * readers get back.
 */
package com.bravatro.ujjhrms.models;

/**
 * No field has an initializer, so every getter returns null until its setter runs. Several sibling
 * models start their fields at "" instead. The fields are package-private, so other code in this
 * package can read or write them directly without going through the setters.
 */
public class NavigationSearchAutoComplete {
    String reference_name_en;
    String reference_name_hi;
    String sector_name_en;
    String sector_name_hi;
    /**
     * These identifiers are held as String, so comparing them needs equals rather than ==, and
     * ordering them as numbers needs parsing first.
     */
    String location_id;
    String location_type;
    String zone_id;
    String sector_id;
    String location_ref_id;
    /**
     * The path is stored as given; nothing here checks that a file exists at it.
     */
    String kml_filepath;
    /**
     * lat and lan are kept as text, so any numeric use has to parse them first, and empty or
     * malformed values fail at that point rather than here.
     */
    String lat;
    String lan;
    /**
     * Keeping the number as a String preserves leading zeros or a leading plus sign that a numeric
     * type would drop.
     */
    String contact_num;
    String address_en;
    String address_hi;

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

    public String getSector_name_en() {
        return sector_name_en;
    }

    public void setSector_name_en(String sector_name_en) {
        this.sector_name_en = sector_name_en;
    }

    public String getSector_name_hi() {
        return sector_name_hi;
    }

    public void setSector_name_hi(String sector_name_hi) {
        this.sector_name_hi = sector_name_hi;
    }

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

    public String getLocation_ref_id() {
        return location_ref_id;
    }

    public void setLocation_ref_id(String location_ref_id) {
        this.location_ref_id = location_ref_id;
    }

    public String getKml_filepath() {
        return kml_filepath;
    }

    public void setKml_filepath(String kml_filepath) {
        this.kml_filepath = kml_filepath;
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

    public String getContact_num() {
        return contact_num;
    }

    public void setContact_num(String contact_num) {
        this.contact_num = contact_num;
    }

    public String getAddress_en() {
        return address_en;
    }

    public void setAddress_en(String address_en) {
        this.address_en = address_en;
    }

    public String getAddress_hi() {
        return address_hi;
    }

    public void setAddress_hi(String address_hi) {
        this.address_hi = address_hi;
    }
}
