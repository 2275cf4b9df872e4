package com.bravatro.ujjhrms.models;

/**
 * One SMS template of TemplateMasterData, filled by Gson. Both texts start as "", so a key the
 * server leaves out, or sends as null, reads back as "".
 */
public class SMSTemplateModel {
    String temp_body_hi = "";
    String temp_body_en = "";

    public String getTemp_body_hi() {
        return temp_body_hi;
    }

    public String getTemp_body_en() {
        return temp_body_en;
    }
}
