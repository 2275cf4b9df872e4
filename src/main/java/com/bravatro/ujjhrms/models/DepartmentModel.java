/*
 * Read-only record of a department's id, code and Hindi and English names, filled once by the
 * constructor.
 */
package com.bravatro.ujjhrms.models;

public class DepartmentModel {

    /**
     * The constructor always overwrites these "" initialisers, so a null argument is still stored
     * as null.
     */
    String dept_id = "", dept_code = "", dept_name_hi = "", dept_name_en = "";

    public DepartmentModel(String dept_id, String dept_code, String dept_name_hi, String dept_name_en) {
        this.dept_id = dept_id;
        this.dept_code = dept_code;
        this.dept_name_hi = dept_name_hi;
        this.dept_name_en = dept_name_en;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getDept_code() {
        return dept_code;
    }

    public String getDept_name_hi() {
        return dept_name_hi;
    }

    public String getDept_name_en() {
        return dept_name_en;
    }
}
