/*
 * Holds one record with the sender's first name in _hi and _en variants, emp_code and
 * mobile_number_1, plus fb_id, fb_subject, fb_descr and fb_date. All of these are text that starts
 * empty. Getters and setters copy values straight through with no checks.
 */
package com.bravatro.ujjhrms.models;

public class FeedbackModel {
    String first_name_hi="";
    String first_name_en="";
    String emp_code="";
    String mobile_number_1="";
    String fb_id="";
    String fb_subject="";
    String fb_descr="";
    /**
     * fb_date is plain text, so sorting by it orders characters, not dates. Only a fixed-width,
     * year-first format sorts in time order; otherwise "9-1" lands after "10-1".
     */
    String fb_date="";

    public String getFirst_name_hi() {
        return first_name_hi;
    }

    public void setFirst_name_hi(String first_name_hi) {
        this.first_name_hi = first_name_hi;
    }

    public String getFirst_name_en() {
        return first_name_en;
    }

    public void setFirst_name_en(String first_name_en) {
        this.first_name_en = first_name_en;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    public String getMobile_number_1() {
        return mobile_number_1;
    }

    public void setMobile_number_1(String mobile_number_1) {
        this.mobile_number_1 = mobile_number_1;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public String getFb_subject() {
        return fb_subject;
    }

    public void setFb_subject(String fb_subject) {
        this.fb_subject = fb_subject;
    }

    public String getFb_descr() {
        return fb_descr;
    }

    /**
     * Stores the description as given, with no length limit or trimming applied here.
     */
    public void setFb_descr(String fb_descr) {
        this.fb_descr = fb_descr;
    }

    public String getFb_date() {
        return fb_date;
    }

    public void setFb_date(String fb_date) {
        this.fb_date = fb_date;
    }
}
