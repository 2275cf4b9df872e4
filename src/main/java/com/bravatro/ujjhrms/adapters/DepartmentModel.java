/*
 * Holds one department's id, code, Hindi and English names, and its list of designations. Every
 * field starts as an empty string or an empty list, so getters return non-null values unless a
 * setter is given null.
 */
package com.bravatro.ujjhrms.adapters;

import com.bravatro.ujjhrms.models.DesignationModel;

import java.util.ArrayList;

public class DepartmentModel {
    String dept_id = "";
    String dept_code = "";
    String dept_name_hi = "";
    String dept_name_en = "";
    /**
     * The getter returns this same list object, so changes through it change the department; the
     * setter replaces the reference.
     */
    ArrayList<DesignationModel> DesignationList = new ArrayList<>();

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

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public void setDept_name_hi(String dept_name_hi) {
        this.dept_name_hi = dept_name_hi;
    }

    public void setDept_name_en(String dept_name_en) {
        this.dept_name_en = dept_name_en;
    }

    public ArrayList<DesignationModel> getDesignationList() {
        return DesignationList;
    }

    public void setDesignationList(ArrayList<DesignationModel> designationList) {
        DesignationList = designationList;
    }
}
