/*
 * Holds one record of desg_id, desg_name_hi, desg_name_en and dept_id as plain text, read and
 * written through paired getters and setters with no checks. Each field starts as an empty string,
 * so a getter returns "" rather than null until a setter stores another value.
 */
package com.bravatro.ujjhrms.models;

public class DesignationModel {
    String desg_id="";
    String desg_name_hi="";
    String desg_name_en="";
    String dept_id="";

    public String getDesg_id() {
        return desg_id;
    }

    public void setDesg_id(String desg_id) {
        this.desg_id = desg_id;
    }

    public String getDesg_name_hi() {
        return desg_name_hi;
    }

    public void setDesg_name_hi(String desg_name_hi) {
        this.desg_name_hi = desg_name_hi;
    }

    public String getDesg_name_en() {
        return desg_name_en;
    }

    public void setDesg_name_en(String desg_name_en) {
        this.desg_name_en = desg_name_en;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }
}
