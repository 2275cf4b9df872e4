/*
 * Fixed record of one department's id, Hindi and English names, colour and complaint count, all
 * strings set once by the constructor and only read afterwards.
 */
package com.bravatro.ujjhrms.models;

public class DepWiseCompModel {

    /**
     * There are no defaults, so a null argument stays null; noofcomplaints is text, so callers
     * must parse it for arithmetic.
     */
    String dept_id, dept_name_hi, dept_name_en, dept_color, noofcomplaints;

    public DepWiseCompModel(String dept_id, String dept_name_hi, String dept_name_en, String dept_color, String noofcomplaints) {
        this.dept_id = dept_id;
        this.dept_name_hi = dept_name_hi;
        this.dept_name_en = dept_name_en;
        this.dept_color = dept_color;
        this.noofcomplaints = noofcomplaints;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getDept_name_hi() {
        return dept_name_hi;
    }

    public String getDept_name_en() {
        return dept_name_en;
    }

    public String getDept_color() {
        return dept_color;
    }

    public String getNoofcomplaints() {
        return noofcomplaints;
    }
}
