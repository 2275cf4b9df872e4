/*
 * Holds one noise reading: an id, the level, a test date, location fields and paired _en and _hi
 * texts for area type and the fields named isdayNight. Most string fields start as "", but the
 * four Areatype and isdayNight fields have no initializer and stay null until set. The setters
 * store raw text, while getTest_date reformats the stored date through formatedDateTime on every
 * call.
 */
package com.bravatro.ujjhrms.models;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class NoiseQualityModel {
    String env_id = "";
    String noise_level = "";
    String test_date = "";
    String location_id = "";
    String location_en = "";
    String location_hi = "";
    /**
     * Unlike the fields above it, this one has no "" default, so getAreatype_en returns null until
     * it is set.
     */
    String Areatype_en;

    public void setEnv_id(String env_id) {
        this.env_id = env_id;
    }

    public void setNoise_level(String noise_level) {
        this.noise_level = noise_level;
    }

    /**
     * Expects the "yyyy-MM-dd HH:mm:ss" input pattern that formatedDateTime parses. Passing back
     * the output of getTest_date stores the display pattern instead, which then fails to parse and
     * reads back as "".
     */
    public void setTest_date(String test_date) {
        this.test_date = test_date;
    }

    public String getIsdayNight_hi() {
        return isdayNight_hi;
    }

    public void setIsdayNight_hi(String isdayNight_hi) {
        this.isdayNight_hi = isdayNight_hi;
    }

    public String getIsdayNight_en() {
        return isdayNight_en;
    }

    public void setIsdayNight_en(String isdayNight_en) {
        this.isdayNight_en = isdayNight_en;
    }

    /**
     * Java allows fields to be declared after the methods that use them; these two start as null.
     */
    String isdayNight_en;
    String isdayNight_hi;

    public String getAreatype_hi() {
        return Areatype_hi;
    }

    public void setAreatype_hi(String areatype_hi) {
        Areatype_hi = areatype_hi;
    }

    String Areatype_hi;

    public String getAreatype_en() {
        return Areatype_en;
    }

    public void setAreatype_en(String areatype_en) {
        Areatype_en = areatype_en;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public void setLocation_en(String location_en) {
        this.location_en = location_en;
    }

    public void setLocation_hi(String location_hi) {
        this.location_hi = location_hi;
    }

    public String getEnv_id() {
        return env_id;
    }

    public String getNoise_level() {
        return noise_level;
    }

    /**
     * Never returns the raw stored text: the value is parsed and reformatted on each call, and ""
     * is returned when parsing fails.
     */
    public String getTest_date() {
        return formatedDateTime(test_date);
    }

    public String getLocation_id() {
        return location_id;
    }

    public String getLocation_en() {
        return location_en;
    }

    public String getLocation_hi() {
        return location_hi;
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into "dd-MM-yyyy, hh:mm a". Null, empty or unparseable input all
     * give "". Both formatters are built on each call, so no SimpleDateFormat instance is shared
     * between threads.
     */
    private String formatedDateTime(String dt) {
        String dateTime = "";
        SimpleDateFormat inDt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The output uses the device's default locale, so the text of the a (AM/PM) marker depends
        // on the device settings.
        SimpleDateFormat outDt = new SimpleDateFormat("dd-MM-yyyy, hh:mm a", Locale.getDefault());
        try {
            if (!TextUtils.isEmpty(dt)) {
                // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead
                // of throwing. DateFormat.parse(String) also ignores any text after the matched
                // pattern.
                dateTime = outDt.format(inDt.parse(dt));

            }
        } catch (ParseException ex) {
            // an unparseable date is shown as an empty string
        }
        return dateTime;
    }
}
