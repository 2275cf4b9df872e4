/*
 * Mutable holder for one air-quality record, filled through setters and read back through getters.
 * Every field starts as "", so a getter on an unset field returns "" rather than null. Only
 * getTest_date transforms its value, reformatting the stored date through formatedDateTime; every
 * other getter returns exactly what was set.
 */
package com.bravatro.ujjhrms.models;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AirQualityModel {

    String env_id = "", sodium_test = "", Nitrogen_test = "", pM_1 = "", pM_2 = "", time = "", test_date = "",
            location_id = "", reference_name_en = "", reference_name_hi = "";

    public void setEnv_id(String env_id) {
        this.env_id = env_id;
    }

    public void setSodium_test(String sodium_test) {
        this.sodium_test = sodium_test;
    }

    /**
     * The field is capitalised and the parameter is not, so this plain assignment reaches the
     * field without this.
     */
    public void setNitrogen_test(String nitrogen_test) {
        Nitrogen_test = nitrogen_test;
    }

    public void setpM_1(String pM_1) {
        this.pM_1 = pM_1;
    }

    public void setpM_2(String pM_2) {
        this.pM_2 = pM_2;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTest_date(String test_date) {
        this.test_date = test_date;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public void setReference_name_en(String reference_name_en) {
        this.reference_name_en = reference_name_en;
    }

    public void setReference_name_hi(String reference_name_hi) {
        this.reference_name_hi = reference_name_hi;
    }

    public String getEnv_id() {
        return env_id;
    }

    public String getSodium_test() {
        return sodium_test;
    }

    public String getNitrogen_test() {
        return Nitrogen_test;
    }

    public String getpM_1() {
        return pM_1;
    }

    public String getpM_2() {
        return pM_2;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns the display form, not the raw value: "2017-03-05 14:07:00" reads back as
     * "05-03-2017, 02:07 PM" under an English locale.
     */
    public String getTest_date() {
        return formatedDateTime(test_date);
    }

    public String getLocation_id() {
        return location_id;
    }

    public String getReference_name_en() {
        return reference_name_en;
    }

    public String getReference_name_hi() {
        return reference_name_hi;
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into "dd-MM-yyyy, hh:mm a". Day and year swap ends, seconds
     * drop, and a 09:30:00 time shows as "09:30 AM". Empty, null or unparseable input yields "".
     * The default locale decides the AM/PM text.
     */
    private String formatedDateTime(String dt) {
        String dateTime = "";

        SimpleDateFormat inDt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat outDt = new SimpleDateFormat("dd-MM-yyyy, hh:mm a", Locale.getDefault());

        try {

            // TextUtils.isEmpty covers both null and "", so neither reaches parse.
            if (!TextUtils.isEmpty(dt)) {
                // parse stops after the seconds and ignores the rest, so "2017-03-05 14:07:00.0"
                // still formats; text that fails earlier throws and leaves "".
                dateTime = outDt.format(inDt.parse(dt));
            }

        } catch (ParseException ignored) {
        }
        return dateTime;
    }
}
