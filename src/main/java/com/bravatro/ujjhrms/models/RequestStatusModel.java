/*
 * Pairs a key_value with two display texts in _en and _hi variants. All three start as "", so the
 * getters return null only if a setter was given null.
 */
package com.bravatro.ujjhrms.models;

public class RequestStatusModel {

    String key_text_hi = "";
    String key_text_en = "";
    String key_value = "";

    public String getKey_text_hi() {
        return key_text_hi;
    }

    public void setKey_text_hi(String key_text_hi) {
        this.key_text_hi = key_text_hi;
    }

    public String getKey_text_en() {
        return key_text_en;
    }

    public void setKey_text_en(String key_text_en) {
        this.key_text_en = key_text_en;
    }

    public String getKey_value() {
        return key_value;
    }

    public void setKey_value(String key_value) {
        this.key_value = key_value;
    }
}
