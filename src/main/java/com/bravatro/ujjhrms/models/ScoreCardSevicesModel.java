/*
 * Holds one service's score data: a list of ScoreListModel entries, an average score kept as text,
 * department and service identifiers, and paired service names. The name getters return the text
 * "null" when the stored name is null or empty. Instances are grouped under ScoreCardModelNew
 * through its servicesdata list.
 */
package com.bravatro.ujjhrms.models;

import android.text.TextUtils;

import java.util.ArrayList;

public class ScoreCardSevicesModel {
    /**
     * Starts as an empty list. The getter returns this same reference, so caller changes show up
     * here, and the setter swaps the reference, possibly to null.
     */
    ArrayList<ScoreListModel> serviceScore = new ArrayList<>();

    public ArrayList<ScoreListModel> getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(ArrayList<ScoreListModel> serviceScore) {
        this.serviceScore = serviceScore;
    }

    /**
     * Fields declared after the methods still get these "" defaults before any constructor code
     * runs.
     */
    String avgscore = "";
    String dept_id = "";
    String service_id = "";
    String service_name_hi = "";
    String service_name_en = "";


    public String getAvgscore() {
        return avgscore;
    }

    public void setAvgscore(String avgscore) {
        this.avgscore = avgscore;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_name_hi() {
        // TextUtils.isEmpty treats both null and "" as empty, so either case returns the text
        // "null" rather than a null reference.
        return TextUtils.isEmpty(service_name_hi) ? "null" : service_name_hi;
    }

    public void setService_name_hi(String service_name_hi) {
        this.service_name_hi = service_name_hi;
    }

    public String getService_name_en() {
        // For example, a stored "" gives back "null", while a stored non-empty name is returned as
        // it is.
        return TextUtils.isEmpty(service_name_en) ? "null" : service_name_en;
    }

    public void setService_name_en(String service_name_en) {
        this.service_name_en = service_name_en;
    }


}
