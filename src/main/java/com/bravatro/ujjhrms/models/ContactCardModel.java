/*
 * Mutable holder for one contact card, with all fields strings starting as "", plus a selection
 * flag. It covers employee id, names, designation, mobile number, department, supervisor code,
 * role, zone, sector and email. The designation, department, zone and sector name getters return
 * "NA" in place of null; since those fields start as "", "NA" appears only after a setter is
 * handed null. Every other getter returns the stored value unchanged, null included.
 */
package com.bravatro.ujjhrms.models;

public class ContactCardModel {

    String emp_id = "", first_name_hi = "", first_name_en = "", designation_id = "",
            desg_name_hi = "", desg_name_en = "", mobile_number_1 = "", dept_id = "",
            dept_name_hi = "", dept_name_en = "", supervisor_emp_code = "",role_id="",
            zone_name_en="",zone_name_hi="",sector_name_en="",sector_name_hi="";

    /**
     * Selection state kept on each object, false until setIsSelected changes it; it is separate
     * from the contact data.
     */
    boolean isSelected = false;

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public void setFirst_name_hi(String first_name_hi) {
        this.first_name_hi = first_name_hi;
    }

    public void setFirst_name_en(String first_name_en) {
        this.first_name_en = first_name_en;
    }

    public void setDesignation_id(String designation_id) {
        this.designation_id = designation_id;
    }

    public void setDesg_name_hi(String desg_name_hi) {
        this.desg_name_hi = desg_name_hi;
    }

    public void setDesg_name_en(String desg_name_en) {
        this.desg_name_en = desg_name_en;
    }

    public void setMobile_number_1(String mobile_number_1) {
        this.mobile_number_1 = mobile_number_1;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public void setDept_name_hi(String dept_name_hi) {
        this.dept_name_hi = dept_name_hi;
    }

    public void setDept_name_en(String dept_name_en) {
        this.dept_name_en = dept_name_en;
    }

    public void setSupervisor_emp_code(String supervisor_emp_code) {
        this.supervisor_emp_code = supervisor_emp_code;
    }

    /**
     * The email field is declared just below this setter, which Java allows, and it starts as ""
     * like the rest.
     */
    public void setEmail_address(String email_address) {
        this.email_address = email_address;
    }

    String email_address = "";

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setZone_name_en(String zone_name_en) {
        this.zone_name_en = zone_name_en;
    }

    public void setZone_name_hi(String zone_name_hi) {
        this.zone_name_hi = zone_name_hi;
    }

    public void setSector_name_en(String sector_name_en) {
        this.sector_name_en = sector_name_en;
    }

    public void setSector_name_hi(String sector_name_hi) {
        this.sector_name_hi = sector_name_hi;
    }

    public String getFirst_name_en() {
        return first_name_en;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getFirst_name_hi() {
        return first_name_hi;
    }

    public String getDesignation_id() {
        return designation_id;
    }

    public String getDesg_name_hi() {
        // An empty "" passes through as ""; only null becomes "NA".
        return desg_name_hi == null ? "NA" : desg_name_hi;
    }

    public String getDesg_name_en() {
        return desg_name_en == null ? "NA" : desg_name_en;
    }

    /**
     * Returns null if null was set; there is no "NA" substitute here.
     */
    public String getMobile_number_1() {
        return mobile_number_1;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getDept_name_hi() {
        return dept_name_hi == null ? "NA" : dept_name_hi;
    }

    public String getDept_name_en() {
        return dept_name_en == null ? "NA" : dept_name_en;
    }

    public String getSupervisor_emp_code() {
        return supervisor_emp_code;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getEmail_address() {
        return email_address;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getZone_name_en() {
        // Same null-to-"NA" rule as the designation and department names.
        return zone_name_en==null?"NA":zone_name_en;
    }

    public String getZone_name_hi() {
        return zone_name_hi==null?"NA":zone_name_hi;
    }

    public String getSector_name_en() {
        return sector_name_en==null?"NA":sector_name_en;
    }

    public String getSector_name_hi() {
        return sector_name_hi==null?"NA":sector_name_hi;
    }
}
