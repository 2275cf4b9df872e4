/*
 * Mutable holder for one complaint record, with all values kept as strings: ids, Hindi and English
 * labels, and location, department, assignment, transfer and resolution details, plus photo names
 * and coordinates. Every field starts as "", so unset getters return "" rather than null. Two
 * getters, for cmpl_raised_date and cmpl_resolution, reformat their date through formatedDateTime,
 * while cmpl_resolved_date is returned raw. getCmpl_photo_name encodes spaces and writes the
 * result back, so reading it changes the object.
 */
package com.bravatro.ujjhrms.models;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ComplaintModel {

    /**
     * Most labels come in _hi and _en pairs; the model holds both and leaves choosing one to its
     * callers. Coordinates are kept as text, with no numeric check.
     */
    String cmpl_id = "", service_id = "", service_name_hi = "", service_name_en = "", cmpl_raised_date = "",
            location_id = "", location_type_en = "", location_type_hi = "", location = "",location_name_hi="",location_name_en="",
            cmpl_type = "", cmpl_nature_hi = "", cmpl_nature_en = "", cmpl_descr = "",
            status_hi = "", status_en = "", complaintAssignEmpId = "",complaintAssignNameEn = "",complaintAssignNameHi = "",
            dept_id = "", dept_name_hi = "", dept_name_en = "",
            cmpl_photo_name = "", cmpl_resolved_date = "", resl_photo_name1 = "", resl_comment = "",
            transfer_dept_id = "", transfer_comment = "",
            cmpl_photo_lat = "", cmpl_photo_log = "", cmpl_lat = "", cmpl_log = "",
            pole_latitude = "", pole_longitude = "",
            resl_photo_lat = "", resl_photo_log = "",
            cmpl_status_id = "", cmplTrnsLocationId = "",is_thershold = "",kml_filepath = "",cmpl_resolution = "",cmpl_mobile_num="";

    public String getCmpl_mobile_num() {
        return cmpl_mobile_num;
    }

    public void setCmpl_mobile_num(String cmpl_mobile_num) {
        this.cmpl_mobile_num = cmpl_mobile_num;
    }

    public String getLocation_name_hi() {
        return location_name_hi;
    }

    public void setLocation_name_hi(String location_name_hi) {
        this.location_name_hi = location_name_hi;
    }

    public String getLocation_name_en() {
        return location_name_en;
    }

    public void setLocation_name_en(String location_name_en) {
        this.location_name_en = location_name_en;
    }

    /**
     * Passed through the date formatter, so a value not in "yyyy-MM-dd HH:mm:ss" form reads back
     * as "".
     */
    public String getCmpl_resolution() {
        return formatedDateTime(cmpl_resolution);
    }

    /**
     * The raw value set here is never returned; callers only see the formatted form.
     */
    public void setCmpl_resolution(String cmpl_resolution) {
        this.cmpl_resolution = cmpl_resolution;
    }

    public String getKml_filepath() {
        return kml_filepath;
    }

    public void setKml_filepath(String kml_filepath) {
        this.kml_filepath = kml_filepath;
    }

    public String getIs_thershold() {
        return is_thershold;
    }

    /**
     * Stored and returned as text; no flag parsing happens in this class.
     */
    public void setIs_thershold(String is_thershold) {
        this.is_thershold = is_thershold;
    }

    /**
     * Ids are kept as the strings received; none is parsed or validated here.
     */
    public void setCmpl_id(String cmpl_id) {
        this.cmpl_id = cmpl_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setService_name_hi(String service_name_hi) {
        this.service_name_hi = service_name_hi;
    }

    public void setService_name_en(String service_name_en) {
        this.service_name_en = service_name_en;
    }

    /**
     * Expected as "yyyy-MM-dd HH:mm:ss"; the getter returns the reformatted text, not this value.
     */
    public void setCmpl_raised_date(String cmpl_raised_date) {
        this.cmpl_raised_date = cmpl_raised_date;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public void setLocation_type_en(String location_type_en) {
        this.location_type_en = location_type_en;
    }

    public void setLocation_type_hi(String location_type_hi) {
        this.location_type_hi = location_type_hi;
    }

    /**
     * Free location text, kept apart from the location id and the Hindi and English location
     * names; nothing here keeps them consistent.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public void setCmpl_type(String cmpl_type) {
        this.cmpl_type = cmpl_type;
    }

    public void setCmpl_nature_hi(String cmpl_nature_hi) {
        this.cmpl_nature_hi = cmpl_nature_hi;
    }

    public void setCmpl_nature_en(String cmpl_nature_en) {
        this.cmpl_nature_en = cmpl_nature_en;
    }

    public void setCmpl_descr(String cmpl_descr) {
        this.cmpl_descr = cmpl_descr;
    }

    public void setStatus_hi(String status_hi) {
        this.status_hi = status_hi;
    }

    public void setStatus_en(String status_en) {
        this.status_en = status_en;
    }

    public void setComplaintAssignNameEn(String complaintAssignNameEn) {
        this.complaintAssignNameEn = complaintAssignNameEn;
    }

    public void setComplaintAssignNameHi(String complaintAssignNameHi) {
        this.complaintAssignNameHi = complaintAssignNameHi;
    }

    public void setComplaintAssignEmpId(String complaintAssignEmpId) {
        this.complaintAssignEmpId = complaintAssignEmpId;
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

    public void setCmpl_photo_name(String cmpl_photo_name) {
        this.cmpl_photo_name = cmpl_photo_name;
    }

    public void setCmpl_resolved_date(String cmpl_resolved_date) {
        this.cmpl_resolved_date = cmpl_resolved_date;
    }

    public void setResl_photo_name1(String resl_photo_name1) {
        this.resl_photo_name1 = resl_photo_name1;
    }

    public void setResl_comment(String resl_comment) {
        this.resl_comment = resl_comment;
    }

    /**
     * The transfer department id and transfer comment are stored independently; nothing here
     * requires one when the other is set.
     */
    public void setTransfer_dept_id(String transfer_dept_id) {
        this.transfer_dept_id = transfer_dept_id;
    }

    public void setTransfer_comment(String transfer_comment) {
        this.transfer_comment = transfer_comment;
    }

    /**
     * Complaint photo, complaint, pole and resolution photo coordinates form four separate lat/log
     * pairs, each holding whatever text was set.
     */
    public void setCmpl_photo_lat(String cmpl_photo_lat) {
        this.cmpl_photo_lat = cmpl_photo_lat;
    }

    public void setCmpl_photo_log(String cmpl_photo_log) {
        this.cmpl_photo_log = cmpl_photo_log;
    }

    public void setCmpl_lat(String cmpl_lat) {
        this.cmpl_lat = cmpl_lat;
    }

    public void setCmpl_log(String cmpl_log) {
        this.cmpl_log = cmpl_log;
    }

    public void setPole_latitude(String pole_latitude) {
        this.pole_latitude = pole_latitude;
    }

    public void setPole_longitude(String pole_longitude) {
        this.pole_longitude = pole_longitude;
    }

    public void setResl_photo_lat(String resl_photo_lat) {
        this.resl_photo_lat = resl_photo_lat;
    }

    public void setResl_photo_log(String resl_photo_log) {
        this.resl_photo_log = resl_photo_log;
    }

    /**
     * The status id sits beside status_hi and status_en, but this class does not tie the id to
     * either label.
     */
    public void setCmpl_status_id(String cmpl_status_id) {
        this.cmpl_status_id = cmpl_status_id;
    }

    public void setCmplTrnsLocationId(String cmplTrnsLocationId) {
        this.cmplTrnsLocationId = cmplTrnsLocationId;
    }

    public String getCmpl_id() {
        return cmpl_id;
    }

    public String getService_id() {
        return service_id;
    }

    public String getService_name_hi() {
        return service_name_hi;
    }

    public String getService_name_en() {
        return service_name_en;
    }

    /**
     * Example: a stored "2018-11-20 00:15:00" reads back as "20-11-2018, 12:15 AM", since the
     * output uses a 12-hour clock where hour 0 shows as 12.
     */
    public String getCmpl_raised_date() {
        return formatedDateTime(cmpl_raised_date);
    }

    public String getLocation_id() {
        return location_id;
    }

    public String getLocation_type_en() {
        return location_type_en;
    }

    public String getLocation_type_hi() {
        return location_type_hi;
    }

    public String getLocation() {
        return location;
    }

    public String getCmpl_type() {
        return cmpl_type;
    }

    public String getCmpl_nature_hi() {
        return cmpl_nature_hi;
    }

    public String getCmpl_nature_en() {
        return cmpl_nature_en;
    }

    public String getCmpl_descr() {
        return cmpl_descr;
    }

    public String getStatus_hi() {
        return status_hi;
    }

    public String getStatus_en() {
        return status_en;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getDept_name_hi() {
        return dept_name_hi;
    }

    public String getDept_name_en() {
        return dept_name_en;
    }

    /**
     * Each space becomes "%20" and the result replaces the field, so later calls see the encoded
     * name. Since "%20" holds no space, a second call returns the same text: "pole photo 1.jpg"
     * becomes "pole%20photo%201.jpg" every time.
     */
    public String getCmpl_photo_name() {
        // Logs the stored name at error level under "DevLog" on every call, before encoding.
        Log.e("DevLog","cmpl_photo_name : "+cmpl_photo_name);
        // Encodes spaces so the name can be used in a URL
        return cmpl_photo_name = cmpl_photo_name.replaceAll(" ","%20");
    }

    /**
     * Unlike the raised date, this value comes back exactly as set, with no reformatting.
     */
    public String getCmpl_resolved_date() {
        return cmpl_resolved_date;
    }

    /**
     * Returned as set, with spaces left as they are, unlike getCmpl_photo_name.
     */
    public String getResl_photo_name1() {
        return resl_photo_name1;
    }

    public String getResl_comment() {
        return resl_comment;
    }

    public String getTransfer_dept_id() {
        return transfer_dept_id;
    }

    public String getTransfer_comment() {
        return transfer_comment;
    }

    public String getCmpl_photo_lat() {
        return cmpl_photo_lat;
    }

    public String getCmpl_photo_log() {
        return cmpl_photo_log;
    }

    public String getCmpl_lat() {
        return cmpl_lat;
    }

    public String getCmpl_log() {
        return cmpl_log;
    }

    public String getPole_latitude() {
        return pole_latitude;
    }

    public String getPole_longitude() {
        return pole_longitude;
    }

    public String getResl_photo_lat() {
        return resl_photo_lat;
    }

    public String getResl_photo_log() {
        return resl_photo_log;
    }

    public String getCmpl_status_id() {
        return cmpl_status_id;
    }

    public String getCmplTrnsLocationId() {
        return cmplTrnsLocationId;
    }

    public String getComplaintAssignNameEn() {
        return complaintAssignNameEn;
    }

    public String getComplaintAssignNameHi() {
        return complaintAssignNameHi;
    }

    public String getComplaintAssignEmpId() {
        return complaintAssignEmpId;
    }

    /**
     * The stored 24-hour "yyyy-MM-dd HH:mm:ss" becomes "dd-MM-yyyy, hh:mm a".
     * Empty, null or unparseable input becomes "". A new formatter is built per call, so
     * concurrent use shares no SimpleDateFormat state.
     */
    private String formatedDateTime(String dt) {
        String dateTime = "";

        SimpleDateFormat inDt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat outDt = new SimpleDateFormat("dd-MM-yyyy, hh:mm a", Locale.getDefault());

        try {

            // TextUtils.isEmpty covers null and "", which skip parsing and come back as "".
            if (!TextUtils.isEmpty(dt)) {
                // parse ignores text after the seconds, so "2018-11-20 00:15:00.0" still works; a
                // value that fails before that throws ParseException, which is swallowed.
                dateTime = outDt.format(inDt.parse(dt));
            }

        } catch (ParseException ignored) {
        }
        return dateTime;
    }
}
