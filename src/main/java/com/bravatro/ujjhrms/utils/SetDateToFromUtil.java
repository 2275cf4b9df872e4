/*
 * Lets a user pick a from, to or reporting date in a dialog, and writes it into a text field only
 * if it passes rules against the current time and the other stored dates. getDateFromCalendar
 * records which kind of date is wanted, opens a DatePickerDialog starting at today, and hands the
 * picked Calendar to validateDate. validateDate compares it with the fromDate and toDate strings
 * given to the constructor, all in dd-MM-yyyy, and either fills the field or shows a toast. It
 * reads those strings but never assigns them.
 */
package com.bravatro.ujjhrms.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SetDateToFromUtil {
    public enum DATEREQUEST{
        FROMDATE, TODATE, REPORTINGDATE
    }

    Context context;
    /**
     * Set by getDateFromCalendar and read later, when the dialog callback fires. A dRequest
     * outside 0 to 2 leaves the previous value, and if it is still null, the enum switch in
     * validateDate throws a NullPointerException.
     */
    DATEREQUEST datequest = null;
    String toDate;
    String fromDate;
    String repoDate;
    private SimpleDateFormat dateFormatter;
    TextView diffView;
    public SetDateToFromUtil(Context context, String fromDate, String toDate, String repoDate, TextView DaysDiff) {

        this.context = context;
        this.toDate = toDate;
        this.fromDate = fromDate;
        this.repoDate = repoDate;
        this.diffView = DaysDiff;

        // Uses the same pattern as the parsers below, so a stored date string and a formatted pick
        // can be compared as text.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    }

    public void getDateFromCalendar(final AppCompatEditText et_date, int dRequest){

       switch (dRequest){
           case 0:
               datequest = DATEREQUEST.FROMDATE;
               break;
           case 1:
               datequest = DATEREQUEST.TODATE;
               break;
           case 2:
               datequest = DATEREQUEST.REPORTINGDATE;
               break;
       }
        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Only year, month and day are replaced, so newDate keeps the current time of day
                // rather than midnight, and every comparison below depends on this.
                newDate.set(year, monthOfYear, dayOfMonth);

                //Condition to validate user will not select previous date in schedule.
                validateDate(et_date, newDate, datequest);
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Days before today are greyed out, but today itself can still be picked.
        datePickerDialog.getDatePicker().setMinDate(newCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    public void validateDate(AppCompatEditText et_date, Calendar newDate, DATEREQUEST datequest){
        Calendar newCalendar = Calendar.getInstance();
        Log.e("Calender date", "=="+newCalendar.getTimeInMillis());
        Log.e("selected date", "=="+newDate.getTimeInMillis());
        switch (datequest){
            case FROMDATE:
                // Picking today is refused, because newDate was built a moment before the "now"
                // Calendar in this method.
                if (newDate.getTimeInMillis() > newCalendar.getTimeInMillis()){
                    // With no to date yet, any future day is accepted without comparing.
                    if (TextUtils.isEmpty(toDate)){
                        et_date.setText(dateFormatter.format(newDate.getTime()));
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                        Date date = null;
                        try {
                            // The parsed to date is at midnight and the pick carries a time of
                            // day, so picking the to date's own day gives before() false and is
                            // refused.
                            date = sdf.parse(toDate);
                            Calendar todate = Calendar.getInstance();
                            todate.setTime(date);

                            Log.e("cal compare", "=="+newDate.before(todate));
                            if (newDate.before(todate)){
                                et_date.setError(null);
                                et_date.setText(dateFormatter.format(newDate.getTime()));
                            }
                            else {
                                HelperStatics.showToast(context, "From date should be before to date.", true);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    HelperStatics.showToast(context, "Please select date greater than current date", true);
                }
                break;

            case TODATE:
                if (newDate.getTimeInMillis() > newCalendar.getTimeInMillis()){
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                    Date date = null;
                    try {
                        // An unparsable from date, such as an empty string, throws ParseException
                        // and reaches the catch below, which asks for a from date first.
                        date = sdf.parse(fromDate);
                        Calendar fromdate = Calendar.getInstance();
                        fromdate.setTime(date);

                        Log.e("cal compare", "=="+newDate.after(fromdate));
                        // Picking the same day as the from date passes, because the pick's time of
                        // day puts it after that day's midnight.
                        if (newDate.after(fromdate)){
                            et_date.setError(null);
                            et_date.setText(dateFormatter.format(newDate.getTime()));
							// The milliseconds since the from date's midnight are divided by
							// 86,400,000, which drops the partial day. Adding 1 counts both ends:
							// from day D to a pick on D+2 at 09:30 gives 2 + 1 = 3.
							long diff = newDate.getTimeInMillis() - fromdate.getTimeInMillis();
							int days = Integer.parseInt(""+(diff/(1000*60*60*24) + 1));
							diffView.setText(" " + days);
                        }
                        else {
                            HelperStatics.showToast(context, "To date should be after from date.", true);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        HelperStatics.showToast(context, "Please select from date first.", true);
                    }
                } else {
                    HelperStatics.showToast(context, "Please select date greater than current date", true);
                }
                break;

            case REPORTINGDATE:
                if (newDate.getTimeInMillis() > newCalendar.getTimeInMillis()){
                    // If either date is empty, nothing is written and no toast is shown.
                    if (!TextUtils.isEmpty(toDate) && !TextUtils.isEmpty(fromDate)){
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        try {
                            Date date = sdf.parse(toDate);
                            Calendar todate = Calendar.getInstance();
                            todate.setTime(date);
                            String toDateString = dateFormatter.format(todate.getTime());
                            Log.d("DateUtil", "toDateString : "+toDateString);

                            Calendar nxtdate = Calendar.getInstance();
                            nxtdate.setTime(date);
                            // The window runs from the to date's midnight to midnight two days
                            // later, so it covers the to date's own day and the next one.
                            nxtdate.add(Calendar.DATE, 2);
                            String nextDateString = dateFormatter.format(nxtdate.getTime());
                            Log.d("DateUtil", "nextDateString : "+nextDateString);

                            if ((newDate.after(todate)) && (newDate.before(nxtdate))){
                                // This removes the to date's own day from the window, so only the
                                // day after it is accepted. A pick on D+2 already failed the
                                // before() check above.
                                if (!dateFormatter.format(newDate.getTime()).matches(toDate)) {
                                    et_date.setError(null);
                                    et_date.setText(dateFormatter.format(newDate.getTime()));
                                } else {
                                    HelperStatics.showToast(context, "Please select date after to date.", true);
                                }
                            } else {
                                HelperStatics.showToast(context, "Please select date next to To Date.", true);
                            }
                        } catch (ParseException e) {
                            // A parse failure here is only logged; the user sees no message.
                            Log.e("e at compare", "=="+e);
                        }
                    }
                } else {
                    HelperStatics.showToast(context, "Please select date greater than current date", true);
                }
                break;

        }
    }

}
