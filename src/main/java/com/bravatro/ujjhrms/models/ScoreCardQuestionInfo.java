/*
 * Holds one score-card question: its id and paired descriptions, the service it belongs to, five
 * options each in _en and _hi variants, and the user-side state (rated, answer, option list,
 * isShowing). The option texts and descriptions start as "", while answer and option start as
 * null. The two service-name getters substitute the text "null" only when the stored value is
 * null.
 */
package com.bravatro.ujjhrms.models;

import java.util.ArrayList;

public class ScoreCardQuestionInfo {
    /**
     * Starts false. This is the only private field, so code elsewhere in the package can reach it
     * only through isRated and setRated.
     */
    private boolean rated;
    /**
     * Has no default, so getAnswer returns null until an answer is set.
     */
    String answer;
    /**
     * Starts as null, not as an empty list, so callers must check before iterating. Nothing here
     * fills it from the opt1 to opt5 fields; the two are kept separately.
     */
    ArrayList<String> option;
    String que_id = "";
    String que_descr_hi = "";
    String que_descr_en = "";
    String service_id = "";
    String service_name_hi = "";
    String service_name_en = "";
    /**
     * The five option pairs are separate fields rather than a collection, so adding a sixth option
     * means adding fields and accessors.
     */
    String opt1_en = "";
    String opt1_hi = "";
    String opt2_en = "";
    String opt2_hi = "";
    String opt3_en = "";
    String opt3_hi = "";
    String opt4_en = "";
    String opt4_hi = "";
    String opt5_en = "";
    String opt5_hi = "";
    /**
     * Defaults to false. setIsShowing and setShowing both write this one field, so either setter
     * can be used with the same effect.
     */
    boolean isShowing;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isRated() {
        return rated;
    }

    public void setRated(boolean rated) {
        this.rated = rated;
    }

    public ArrayList<String> getOption() {
        return option;
    }

    public void setOption(ArrayList<String> option) {
        this.option = option;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }


    /**
     * Does the same as setIsShowing; a call to either one is visible through isShowing.
     */
    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public String getQue_id() {
        return que_id;
    }

    public void setQue_id(String que_id) {
        this.que_id = que_id;
    }

    public String getQue_descr_hi() {
        return que_descr_hi;
    }

    public void setQue_descr_hi(String que_descr_hi) {
        this.que_descr_hi = que_descr_hi;
    }

    public String getQue_descr_en() {
        return que_descr_en;
    }

    public void setQue_descr_en(String que_descr_en) {
        this.que_descr_en = que_descr_en;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_name_hi() {
        // Only a null value becomes the text "null"; an empty string is returned as "". This
        // differs from ScoreCardSevicesModel, which also substitutes for empty values.
        return service_name_hi == null ? "null" :service_name_hi;
    }

    public void setService_name_hi(String service_name_hi) {
        this.service_name_hi = service_name_hi;
    }

    public String getService_name_en() {
        // Same rule as the Hindi getter: null becomes "null", and "" is returned unchanged.
        return service_name_en == null ? "null" : service_name_en;
    }

    public void setService_name_en(String service_name_en) {
        this.service_name_en = service_name_en;
    }

    public String getOpt1_en() {
        return opt1_en;
    }

    public void setOpt1_en(String opt1_en) {
        this.opt1_en = opt1_en;
    }

    public String getOpt1_hi() {
        return opt1_hi;
    }

    public void setOpt1_hi(String opt1_hi) {
        this.opt1_hi = opt1_hi;
    }

    public String getOpt2_en() {
        return opt2_en;
    }

    public void setOpt2_en(String opt2_en) {
        this.opt2_en = opt2_en;
    }

    public String getOpt2_hi() {
        return opt2_hi;
    }

    public void setOpt2_hi(String opt2_hi) {
        this.opt2_hi = opt2_hi;
    }

    public String getOpt3_en() {
        return opt3_en;
    }

    public void setOpt3_en(String opt3_en) {
        this.opt3_en = opt3_en;
    }

    public String getOpt3_hi() {
        return opt3_hi;
    }

    public void setOpt3_hi(String opt3_hi) {
        this.opt3_hi = opt3_hi;
    }

    public String getOpt4_en() {
        return opt4_en;
    }

    public void setOpt4_en(String opt4_en) {
        this.opt4_en = opt4_en;
    }

    public String getOpt4_hi() {
        return opt4_hi;
    }

    public void setOpt4_hi(String opt4_hi) {
        this.opt4_hi = opt4_hi;
    }

    public String getOpt5_en() {
        return opt5_en;
    }

    public void setOpt5_en(String opt5_en) {
        this.opt5_en = opt5_en;
    }

    public String getOpt5_hi() {
        return opt5_hi;
    }

    public void setOpt5_hi(String opt5_hi) {
        this.opt5_hi = opt5_hi;
    }
}
