package com.bravatro.ujjhrms.models;

import android.text.TextUtils;

/**
 * One entry of ScoreCardSevicesModel's serviceScore list: a question of that service with the
 * average of the answers saved for it. Filled by Gson; every field starts as "".
 */
public class ScoreListModel {
    String que_id = "";
    String que_descr_hi = "";
    String que_descr_en = "";
    /**
     * Text, as the server sends it; parse it with Float.valueOf and expect NumberFormatException.
     */
    String avgscore = "";

    public String getQue_id() {
        return que_id;
    }

    /**
     * A null or empty question comes back as the text "null" in both language getters, as the
     * name getters of ScoreCardSevicesModel do.
     */
    public String getQue_descr_hi() {
        return TextUtils.isEmpty(que_descr_hi) ? "null" : que_descr_hi;
    }

    public String getQue_descr_en() {
        return TextUtils.isEmpty(que_descr_en) ? "null" : que_descr_en;
    }

    public String getAvgscore() {
        return avgscore;
    }
}
