/*
 * Holds one department's score entry: identifiers, an answer, an average score kept as text,
 * paired department names, and a list of ScoreCardSevicesModel entries for that department. The
 * name getters replace a missing name with the literal text "null". The list starts empty and is
 * handed out by reference.
 */
package com.bravatro.ujjhrms.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ScoreCardModelNew {
    String score_id = "";
    String que_id = "";
    String dept_id = "";
    String que_ans = "";
    /**
     * The average arrives and is returned as text, so any arithmetic or sorting needs parsing
     * first.
     */
    String avgscore = "";
    String dept_name_hi = "";
    String dept_name_en = "";
    /**
     * Starts as an empty list, so iterating it is valid before any setter call. The getter returns
     * this same list, so changes made through it change the model, and the setter replaces the
     * reference, possibly with null.
     */
    List<ScoreCardSevicesModel> servicesdata = new ArrayList<>();

    public String getScore_id() {
        return score_id;
    }

    public void setScore_id(String score_id) {
        this.score_id = score_id;
    }

    public String getQue_id() {
        return que_id;
    }

    public void setQue_id(String que_id) {
        this.que_id = que_id;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getQue_ans() {
        return que_ans;
    }

    public void setQue_ans(String que_ans) {
        this.que_ans = que_ans;
    }

    public String getAvgscore() {
        return avgscore;
    }

    public void setAvgscore(String avgscore) {
        this.avgscore = avgscore;
    }

    public String getDept_name_hi() {
        // On a null or "" name this returns the four-letter string "null", not a null reference,
        // so callers must compare against that text rather than test for null.
        return TextUtils.isEmpty(dept_name_hi) ? "null" : dept_name_hi;
    }

    public void setDept_name_hi(String dept_name_hi) {
        this.dept_name_hi = dept_name_hi;
    }

    public String getDept_name_en() {
        // Same substitution as the Hindi getter: for example, after setDept_name_en("") the call
        // returns "null".
        return TextUtils.isEmpty(dept_name_en) ? "null" : dept_name_en;
    }

    public void setDept_name_en(String dept_name_en) {
        this.dept_name_en = dept_name_en;
    }

    public List<ScoreCardSevicesModel> getServicesdata() {
        return servicesdata;
    }

    public void setServicesdata(List<ScoreCardSevicesModel> servicesdata) {
        this.servicesdata = servicesdata;
    }
}
