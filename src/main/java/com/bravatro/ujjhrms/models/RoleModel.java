/*
 * Holds one role record with an id and a separate role_id, paired _en and _hi names and
 * descriptions, and a role_type. Every field starts as "", and each accessor passes its value
 * straight through.
 */
package com.bravatro.ujjhrms.models;

public class RoleModel {
    /**
     * id and role_id are independent fields; nothing here keeps them equal or derives one from the
     * other.
     */
    String id = "";
    String role_id = "";
    String role_name_en = "";
    String role_name_hi = "";
    String role_descr_en = "";
    String role_descr_hi = "";
    /**
     * role_type is free text; nothing here restricts it to a fixed set of values.
     */
    String role_type = "";


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name_en() {
        return role_name_en;
    }

    public void setRole_name_en(String role_name_en) {
        this.role_name_en = role_name_en;
    }

    public String getRole_name_hi() {
        return role_name_hi;
    }

    public void setRole_name_hi(String role_name_hi) {
        this.role_name_hi = role_name_hi;
    }

    public String getRole_descr_en() {
        return role_descr_en;
    }

    public void setRole_descr_en(String role_descr_en) {
        this.role_descr_en = role_descr_en;
    }

    public String getRole_descr_hi() {
        return role_descr_hi;
    }

    public void setRole_descr_hi(String role_descr_hi) {
        this.role_descr_hi = role_descr_hi;
    }

    public String getRole_type() {
        return role_type;
    }

    public void setRole_type(String role_type) {
        this.role_type = role_type;
    }
}
