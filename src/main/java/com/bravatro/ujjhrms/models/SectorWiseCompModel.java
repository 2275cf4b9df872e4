/*
 * Holds complaint figures for one sector: ids, status, a count kept as text, sector names and a
 * colour string, plus department-level detail in two separate forms, a raw JSONArray and a list of
 * DepWiseCompModel. The only constructor fills every scalar field and the JSONArray, but never the
 * DepWiseCompModel list. Nothing here converts the JSONArray into that list; it stays empty until
 * setDepartmentComplaintDetails is called.
 */
package com.bravatro.ujjhrms.models;

import java.util.ArrayList;

import org.json.JSONArray;

public class SectorWiseCompModel {
    /**
     * The scalar fields have no initializers, but the constructor assigns every one of them,
     * possibly to null if null is passed.
     */
    String cmpl_id;
    String cmpl_status;
    String location_id;
    /**
     * The count is stored as text, so summing or comparing counts needs parsing first.
     */
    String noofcomplaints;
    String zone_id;
    String sector_id;
    String sector_name_hi;
    String sector_name_en;
    /**
     * The colour text is stored as given; nothing here checks its format.
     */
    String sec_color;
    /**
     * This empty-array initializer runs before the constructor body, which then overwrites the
     * field with the argument; passing null leaves the field null.
     */
    JSONArray DepartmentComplaintDetailsbySecter = new JSONArray();
    /**
     * Starts empty and is never set by the constructor; only setDepartmentComplaintDetails
     * replaces it.
     */
    ArrayList<DepWiseCompModel> DepartmentComplaintDetails = new ArrayList<>();

    public ArrayList<DepWiseCompModel> getDepartmentComplaintDetails() {
        return DepartmentComplaintDetails;

    }
    public void setDepartmentComplaintDetails(ArrayList<DepWiseCompModel> departmentComplaintDetails) {
        DepartmentComplaintDetails= departmentComplaintDetails;
    }
    /**
     * Declaring this constructor removes the implicit no-argument one, so every instance needs all
     * ten values. Arguments are stored by reference, so later changes to the passed JSONArray are
     * visible through the getter.
     */
    public SectorWiseCompModel(String cmpl_id, String cmpl_status, String location_id, String noofcomplaints, String zone_id, String sector_id, String sector_name_hi, String sector_name_en, String sec_color,JSONArray DepartmentComplaintDetailsbySecter) {
        this.cmpl_id = cmpl_id;
        this.cmpl_status = cmpl_status;
        this.location_id = location_id;
        this.noofcomplaints = noofcomplaints;
        this.zone_id = zone_id;
        this.sector_id = sector_id;
        this.sector_name_hi = sector_name_hi;
        this.sector_name_en = sector_name_en;
        this.sec_color = sec_color;
        this.DepartmentComplaintDetailsbySecter = DepartmentComplaintDetailsbySecter;

    }

    public String getCmpl_id() {
        return cmpl_id;
    }

    public void setCmpl_id(String cmpl_id) {
        this.cmpl_id = cmpl_id;
    }

    public String getCmpl_status() {
        return cmpl_status;
    }

    public void setCmpl_status(String cmpl_status) {
        this.cmpl_status = cmpl_status;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getNoofcomplaints() {
        return noofcomplaints;
    }

    public void setNoofcomplaints(String noofcomplaints) {
        this.noofcomplaints = noofcomplaints;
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

    public String getSec_color() {
        return sec_color;
    }

    public void setSec_color(String sec_color) {
        this.sec_color = sec_color;
    }
    /**
     * Returns the stored array itself, so edits made through it change this model's data.
     */
    public JSONArray getDepartmentComplaintDetailsbySecter() {
        return DepartmentComplaintDetailsbySecter;
    }

    public void setDepartmentComplaintDetailsbySecter(JSONArray departmentComplaintDetailsbySecter) {
        DepartmentComplaintDetailsbySecter = departmentComplaintDetailsbySecter;
    }
}
