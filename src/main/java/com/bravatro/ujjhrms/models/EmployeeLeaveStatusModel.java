package com.bravatro.ujjhrms.models;

/**
 * One leave request of leaveDetailsStatus, filled by Gson. Every field starts as "", and Gson
 * skips JSON nulls, so a getter returns "" rather than null for a missing or null key.
 */
public class EmployeeLeaveStatusModel {
    /**
     * Text, so compare it with equals.
     */
    String leave_id = "";
    /**
     * Date and time text in the server's "yyyy-MM-dd hh:mm:ss" layout.
     */
    String date_applied = "";
    /**
     * The three leave dates are "yyyy-MM-dd" text.
     */
    String date_leave_from = "";
    String date_leave_to = "";
    String date_leave_report = "";
    String no_days = "";
    String phone_num1 = "";
    /**
     * Reason and comments may hold HTML, which the details page renders.
     */
    String leave_reason = "";
    /**
     * Pending, Approved or Rejected as the server spells it; callers compare it ignoring case.
     */
    String leave_status = "";
    String leave_comments = "";

    public String getLeave_id() {
        return leave_id;
    }

    public String getDate_applied() {
        return date_applied;
    }

    public String getDate_leave_from() {
        return date_leave_from;
    }

    public String getDate_leave_to() {
        return date_leave_to;
    }

    public String getDate_leave_report() {
        return date_leave_report;
    }

    public String getNo_days() {
        return no_days;
    }

    public String getPhone_num1() {
        return phone_num1;
    }

    public String getLeave_reason() {
        return leave_reason;
    }

    public String getLeave_status() {
        return leave_status;
    }

    public String getLeave_comments() {
        return leave_comments;
    }
}
