/*
 * Holds one water test record: an id, four test values, a test date and location fields in _en and
 * _hi variants. Every field starts as "", and all accessors store and return text unchanged.
 */
package com.bravatro.ujjhrms.models;

public class WaterQualityModel {
    String env_id = "";
    /**
     * The test values are strings, so any numeric comparison or threshold check needs parsing
     * first, and empty text fails there.
     */
    String bacteriological_test = "";
    String ph_factor = "";
    String dissolved_oxygen = "";
    String biochemical_oxygen_demand = "";
    /**
     * Unlike NoiseQualityModel, getTest_date here returns the stored text without reformatting it.
     */
    String test_date = "";
    String location_id = "";
    String location_en = "";
    String location_hi = "";


    public void setEnv_id(String env_id) {
        this.env_id = env_id;
    }

    public void setBacteriological_test(String bacteriological_test) {
        this.bacteriological_test = bacteriological_test;
    }

    public void setPh_factor(String ph_factor) {
        this.ph_factor = ph_factor;
    }

    public void setDissolved_oxygen(String dissolved_oxygen) {
        this.dissolved_oxygen = dissolved_oxygen;
    }

    public void setBiochemical_oxygen_demand(String biochemical_oxygen_demand) {
        this.biochemical_oxygen_demand = biochemical_oxygen_demand;
    }

    public void setTest_date(String test_date) {
        this.test_date = test_date;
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

    public String getBacteriological_test() {
        return bacteriological_test;
    }

    public String getPh_factor() {
        return ph_factor;
    }

    public String getDissolved_oxygen() {
        return dissolved_oxygen;
    }

    public String getBiochemical_oxygen_demand() {
        return biochemical_oxygen_demand;
    }

    public String getTest_date() {
        // Returns exactly what setTest_date stored, in whatever format the caller supplied.
        return test_date;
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
}
