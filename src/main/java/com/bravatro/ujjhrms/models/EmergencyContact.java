/*
 * Describes one contact as text fields (id, _hi and _en names, category and number) plus an
 * isSelected flag that starts false. The text fields start empty, so their getters return "" until
 * a setter stores something else.
 */
package com.bravatro.ujjhrms.models;

public class EmergencyContact {
    String contact_id="";
    String contact_name_hi="";
    String contact_name_en="";
    String contact_category="";
    /**
     * Kept as text, so leading zeros and a plus sign survive as given.
     */
    String contact_num="";
    /**
     * This is the only non-text field and it is independent of the contact data. From outside the
     * package it changes only through setIsSelected.
     */
    boolean isSelected= false;

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getContact_name_hi() {
        return contact_name_hi;
    }

    public void setContact_name_hi(String contact_name_hi) {
        this.contact_name_hi = contact_name_hi;
    }

    public String getContact_name_en() {
        return contact_name_en;
    }

    public void setContact_name_en(String contact_name_en) {
        this.contact_name_en = contact_name_en;
    }


    public String getContact_category() {
        return contact_category;
    }

    public void setContact_category(String contact_category) {
        this.contact_category = contact_category;
    }

    public String getContact_num() {
        return contact_num;
    }

    public void setContact_num(String contact_num) {
        this.contact_num = contact_num;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }
}
