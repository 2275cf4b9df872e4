/*
 * Holds process-wide static state that screens share (selected models, cached lists, JSON holders,
 * language flag, current coordinates) together with stateless helpers for validation, spinners,
 * toasts, files, calls, SMS, geocoding and date or null-string formatting. Language-dependent
 * helpers read isHindi to choose between Hindi and English values. The two geocoding helpers check
 * connectivity first, and IsinsideUjjain builds its answer from addressCheckFromLatLng's text.
 * Shift and duty-area data are written to preferences through BaseActivity.uPrefsEditor on
 * short-lived background threads, so the writes may finish after the calling method returns.
 */
package com.bravatro.ujjhrms.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.ComplaintModel;
import com.bravatro.ujjhrms.models.DepWiseCompModel;
import com.bravatro.ujjhrms.models.EmployeeLeaveStatusModel;
import com.bravatro.ujjhrms.models.FeedbackModel;
import com.bravatro.ujjhrms.models.KMLPathModel;
import com.bravatro.ujjhrms.models.RoleModel;
import com.bravatro.ujjhrms.models.SMSTemplateModel;
import com.bravatro.ujjhrms.models.ScoreCardModelNew;
import com.bravatro.ujjhrms.models.ScoreCardSevicesModel;
import com.bravatro.ujjhrms.models.SectorList;
import com.bravatro.ujjhrms.models.SectorWiseCompModel;
import com.bravatro.ujjhrms.models.ZoneModel;
import com.bravatro.ujjhrms.models.ZoneWiseCompModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperStatics {
    /**
     * Both coordinates start at 0 and are plain statics, so whatever code last assigns them
     * decides what every reader sees.
     */
    public static double myLatitude = 0, myLongitude = 0;
    /**
     * Read by GenerateShiftInfo, seperateDutyArea and provideAlternateNameData to pick the Hindi
     * or English variant of server text.
     */
    public static boolean isHindi = false, isAppBackServiceRunning;
    public static String inoutFlagRef = "", SupervisorName = "", SupervisorNumber = "",SupervisorDesigId="",SupervisorDesig="", SupervisorDesigEnglish = "", currentState,showComplaintListOfDepart="",showComplaintListZone="",showComplaintListSector="", mtotComplaints, totalRequests = "", tskCompDtl;
    public static JSONObject ResolveCompObj, ComplaintRaiseObj, RequestRaiseObj, ReOpenCompObj;
    public static JSONArray tskAdditional, tskSupVisor, tskShftDtl, tskMessage, tskDutyAr;
    public static FeedbackModel selFeedbackModel;
    public static ComplaintModel selectedComplaintModel = null, selectedRequest = null;
    public static ArrayList<FeedbackModel> feedbackList;
    public static ArrayList<ZoneModel> ZoneList;
    public static ArrayList<RoleModel> RoleList;
    public static SectorWiseCompModel selSectorFromDashB;
    public static List<DepWiseCompModel> depWiseList = null;
    public static List<ZoneWiseCompModel> zonWiseList = null;
    public static List<SectorWiseCompModel> secWiseList = null,sectorsList=null;
    public static List<SMSTemplateModel> smsTemplateList = null;
    /**
     * Given a non-null JSONObject at load and again on logout, so readers never find it null.
     */
    public static JSONObject CharObjectHolder = new JSONObject();
    public static ArrayList<MapMarker> listMapMarker;
    public static List<ComplaintModel> cList = new ArrayList<ComplaintModel>();
    /**
     * Both start at -1, which is outside any valid spinner index.
     */
    public static int serSpinOnePos = -1, subSpinOnePos = -1;
    public static ArrayList<SectorList> SectorList;
    public static String photoAddress = "Photo location";
    public static int savedDropdownPos = -1;
    public static ArrayList<ScoreCardModelNew> ScoreCardsListNew;
    public static ScoreCardSevicesModel SelectedScoreModel;
    public static JSONObject taskDataObject = new JSONObject();
    public static EmployeeLeaveStatusModel selStatusModel=null;
    public static ArrayList<EmployeeLeaveStatusModel> employeeLeaveStatusModelArrayList;
    public static ArrayList<String> selectedSectorId=new ArrayList<String>();
    public static ArrayList<String> selectedZoneId=new ArrayList<String>();
    public static String selectedRoleId=null;

    /**
     * Replaces six shared holders with fresh empty instances; every other static field, including
     * the language flag, selections and supervisor strings, keeps its value across logout.
     */
    public static void resetAllOnLogOut() {
        cList = new ArrayList<ComplaintModel>();
        totalRequests = "";
        taskDataObject = new JSONObject();
        CharObjectHolder = new JSONObject();
        employeeLeaveStatusModelArrayList =new ArrayList<>();
        sectorsList = new ArrayList<SectorWiseCompModel>();

    }

    public static boolean isPhoneNumberValid(String phoneNumber) {
        // Accepts an optional leading 0 or +91, then a digit 7, 8 or 9 followed by exactly nine
        // digits; for example "+919000000000" and "9000000000" match, while "6000000000" fails on
        // the first digit.
        Pattern phoneValidator = Pattern.compile("^([0]|\\+91)?[789]\\d{9}$");
        return phoneValidator.matcher(phoneNumber).matches();
    }

    public static boolean isPasswordValid(String pass) {
        // The lookaheads require at least one digit, one lowercase letter, one uppercase letter
        // and one of @ # $ %, and the whole string must be 6 to 20 characters; for example
        // "Abc1@x" passes and "abc1@x" fails.
        Pattern passwordValidator = Pattern.compile("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{6,20})");
        return passwordValidator.matcher(pass).matches();
    }

    //    spinner adapter method... with list of values
    public static void setSpinner(Context context, int layView, List<String> listArr, Spinner spinView) {

        // Copying to an array lets the adapter wrap a fixed snapshot of the list.
        String[] resArr = new String[listArr.size()];
        resArr = listArr.toArray(resArr);
        // For an empty list the spinner keeps whatever adapter it already had.
        if (resArr.length > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, layView, resArr);
            adapter.setDropDownViewResource(layView);
            spinView.setAdapter(adapter);
        }
    }

    //This is adapter for the spinners....
    public static void setSpinnerAdapter(Context context, Spinner spinner, ArrayList<String> list) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.flight_spinner_item, list);
        // Uses the app's item layout for the closed spinner and the platform's default layout for
        // the dropdown rows.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Keeps the first element fixed at index 0 (for example a prompt entry) and sorts only the
     * rest case-insensitively; the passed list itself is changed and returned, and an empty list
     * makes get(0) throw.
     */
    public static ArrayList<String> sortArrayList(ArrayList<String> list) {
        String first = list.get(0);
        list.remove(0);
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });
        list.add(0, first);
        return list;
    }

    public static void lockSpin2(final Spinner sp2, ImageView arrow) {
        // Resetting to index 0 first means a locked spinner never shows a stale choice.
        sp2.setSelection(0);
        sp2.setEnabled(false);
        sp2.setAlpha((float) 0.5);
        arrow.setAlpha((float) 0.5);
        // Removing the listener stops the dimmed arrow from opening the disabled dropdown.
        arrow.setOnClickListener(null);
    }

    public static void openSpin2(final Spinner sp2, ImageView arrow) {
        sp2.setSelection(0);
        sp2.setEnabled(true);
        sp2.setAlpha((float) 1);
        arrow.setAlpha((float) 1);
        // The arrow image forwards its tap to the spinner so either one opens the dropdown.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp2.performClick();
            }
        });
    }

    /**
     * Copies the raw resource in 1024-byte chunks into memory and decodes it with the platform
     * default charset; an IOException is swallowed, so the caller gets whatever was read before
     * the failure.
     */
    public static String readRawFile(Context context, int res_id) {
        InputStream inStr = context.getResources().openRawResource(res_id);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int len;
        byte[] buf = new byte[1024];
        try {
            while ((len = inStr.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inStr.close();
        } catch (IOException e) {
        }
        return outputStream.toString();
    }

    /**
     * The context is cast to AppCompatActivity to reach its inflater and views, so any other
     * Context type throws ClassCastException.
     */
    public static void showToast(final Context con, final String msg, boolean durationShort) {
        // Get the layout inflater
        LayoutInflater inflater = ((AppCompatActivity) con).getLayoutInflater();

        // Inflate the Layout
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) ((AppCompatActivity) con).findViewById(R.id.toast_layout_root));
        //set text
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);

        //show toast
        Toast toast = new Toast(con);
        // Shown at the bottom, 80 pixels up from the edge, using the custom layout instead of the
        // default toast view.
        toast.setGravity(Gravity.BOTTOM, 0, 80);
        toast.setView(layout);

        if (durationShort) {
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**
     * Returns silently when the source is missing; otherwise it overwrites destFile with a single
     * channel transfer of the whole source, and any IOException is only printed.
     */
    public static void copyFile(File sourceFile, File destFile) {
        if (!sourceFile.exists()) {
            return;
        }

        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            if (source != null) {
                destination.transferFrom(source, 0, source.size());
            }
            if (source != null) {
                source.close();
            }
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void CallToNumber(Context con, String number) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // ACTION_CALL places the call directly rather than opening the dialer, which Android
        // allows only with the CALL_PHONE permission; the number is trimmed before being turned
        // into a tel: URI.
        callIntent.setData(Uri.parse("tel:" + number.trim()));
        con.startActivity(callIntent);
    }

    public static void sendSMS(final Context con, String phoneNumber, String message) {
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";

        // The sent and delivered PendingIntents share request code 0 but carry different actions,
        // so the system keeps them apart.
        PendingIntent sentPI = PendingIntent.getBroadcast(con, 0, new Intent(SENT), 0);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(con, 0,
                new Intent(DELIVERED), 0);

        //---when the SMS has been sent---
        con.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each receiver unregisters itself on its first broadcast, so every sendSMS call
                // registers exactly one sent and one delivered listener that fire once.
                con.unregisterReceiver(this);
                // Result codes without a case here produce no toast.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(con, "SMS sent",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        Toast.makeText(con, "Generic failure",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        Toast.makeText(con, "No service",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        Toast.makeText(con, "Null PDU",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        Toast.makeText(con, "Radio off",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, new IntentFilter(SENT));

        //---when the SMS has been delivered---
        con.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                con.unregisterReceiver(this);
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(con, "SMS delivered",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(con, "SMS not delivered",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, new IntentFilter(DELIVERED));

        SmsManager sms = SmsManager.getDefault();
        // The PendingIntents are passed here so the receivers registered above get the sent and
        // delivered outcomes.
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
    }

    /**
     * Online, it returns address line lineCode of the first geocoder result in the device locale,
     * or "" when there is no result, latLng is null or geocoding throws. Offline, lineCode 0
     * returns "GPS Result :", any other code returns a "No Network" text with the coordinates, and
     * a null latLng with a non-zero code returns "".
     */
    public static String getAddressFromLatLng(Context context, LatLng latLng, int lineCode) {
        Geocoder geocoder;
        String strAddress = "";
        String strErrorMsg = "";
        List<Address> addresses = null;
        if (isNetworkConnected(context)) {
            geocoder = new Geocoder(context, Locale.getDefault());
            if (latLng != null) {
                try {
                    addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1).get(0);
                        strAddress = address.getAddressLine(lineCode);
                    }
                } catch (IOException ioException) {
                    Log.e("Aarav", ioException.toString() + " - " + ioException.getMessage());
                }
            }
        } else {
            if (lineCode == 0) {
                strErrorMsg = "GPS Result :";
            } else if (latLng != null) {
                strErrorMsg = "No Network - " + "\nLat - " + latLng.latitude + " \nLng : " + latLng.longitude;
            }
            strAddress = strErrorMsg;
        }
        return strAddress;
    }

    //check network availability
    private static boolean isNetworkConnected(Context con) {
        // Only checks that some active network exists; it does not test whether that network
        // reaches the internet.
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Deletes each file directly inside the photo folder, then the folder; a non-empty subfolder
     * would survive and keep the folder from being removed.
     */
    public void removePhoto() {
        File photoFolder = CaptureClass.getPhotoFolder();

        if (photoFolder.exists()) {
            for (File f : photoFolder.listFiles()) {
                f.delete();
            }
            photoFolder.delete();
        }
    }

    /*
    This function will change the date format to dd/MM/yyyy, adding the time when the source format has one
    */
    public static String changeDateFormat(String currentDate, String gettingFormat) {
        try {
            // Strings containing "0000-00-00" are returned unchanged without parsing.
            if (!currentDate.contains("0000-00-00")) {
                SimpleDateFormat serverFormat = new SimpleDateFormat(gettingFormat, Locale.getDefault());
                Date d = serverFormat.parse(currentDate);
                // A source pattern longer than 10 characters is treated as carrying a time;
                // "yyyy-MM-dd" (10 characters) gives date only, and "yyyy-MM-dd HH:mm:ss" (19)
                // adds a 12-hour time with AM/PM.
                if (gettingFormat.length() > 10) {
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy, hh:mm aa", Locale.getDefault());
                    currentDate = format.format(d);
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    currentDate = format.format(d);
                }

            }
        } catch (Exception e) {
            Log.e("Aarav", "Date format : " + e);
            // Any parse failure yields an empty string rather than the raw input.
            currentDate = "";
        }
        return currentDate;
    }

    /**
     * Joins the shift names from the array under key, one per line, in Hindi or English according
     * to isHindi; a missing key or bad entry ends the loop and returns what was built so far.
     */
    public static String GenerateShiftInfo(JSONObject shiftObj, String key) {
        String mShiftInfo = "";
        try {
            JSONArray tskArr = shiftObj.getJSONArray(key);
            for (int i = 0; i < tskArr.length(); i++) {
                final String mSTART_TIME = tskArr.getJSONObject(i).optString("shift_start_time");
                final String mEND_TIME = tskArr.getJSONObject(i).optString("shift_end_time");
                Log.d("Aarav", "mSTART_TIME : " + mSTART_TIME + " - mEND_TIME : " + mEND_TIME);
                // Each shift starts its own thread to write START_TIME and END_TIME, so with
                // several shifts the stored pair is whichever thread commits last.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.uPrefsEditor.putString("START_TIME", mSTART_TIME);
                        BaseActivity.uPrefsEditor.putString("END_TIME", mEND_TIME).commit();
                    }
                }).start();
                mShiftInfo = mShiftInfo + ((isHindi) ? tskArr.getJSONObject(i).optString("shift_name_hi") : tskArr.getJSONObject(i).optString("shift_name_en"));
                if (tskArr.length() - 1 < 0) {
                    mShiftInfo = mShiftInfo + "\n\n";
                } else {
                    mShiftInfo = mShiftInfo + "\n";
                }
            }
        } catch (JSONException e) {

        }
        return mShiftInfo;
    }

    /**
     * Returns "-" when the response has no DutyAreaKMLfilePath object; otherwise it saves the path
     * and both descriptions, removes the previous duty.kml and starts a DownloadKmlFile task
     * before returning the description in the current language.
     */
    public static String seperateDutyArea(Context context, JSONObject resp) {
        final KMLPathModel kModel;
        final JSONObject dutyObj = resp.optJSONObject("DutyAreaKMLfilePath");
        if (dutyObj == null) {
            return "-";
        }
        kModel = new KMLPathModel(dutyObj.optString("duty_area_descr_hi"),
                                  dutyObj.optString("duty_area_descr_en"),
                dutyObj.optString("kml_file_path"));
        // Preference commits run off the calling thread, so they may finish after this method
        // returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseActivity.uPrefsEditor.putString("kml_file_path", dutyObj.optString("kml_file_path")).commit();
                BaseActivity.uPrefsEditor.putString("duty_area_descr_hi", dutyObj.optString("duty_area_descr_hi")).commit();
                BaseActivity.uPrefsEditor.putString("duty_area_descr_en", dutyObj.optString("duty_area_descr_en")).commit();
            }
        }).start();
        // auto download KML file
        String dutyFileName = "duty.kml";
        File f = new File(context.getFilesDir() + "/" + dutyFileName);
        // The old duty.kml in the app files directory is removed before the download task is
        // started.
        if (f.exists()) {
            f.delete();
        }
        String kmlUrl = kModel.getKml_file_path();
        DownloadKmlFile getKML = new DownloadKmlFile(kmlUrl, dutyFileName, context);
        getKML.execute();
        return (isHindi) ? kModel.getDuty_area_descr_hi() : kModel.getDuty_area_descr_en();
    }

    /**
     * Returns the string in the preferred language, falling back to the other one when it is empty
     * or the literal "null" in any case; for example with isHindi true and strHindi "null",
     * strEnglish is returned.
     */
    public static String provideAlternateNameData(String strHindi, String strEnglish) {
        String stringProvider = "";
        if (isHindi) {
            stringProvider = strHindi;
            if (stringProvider.equalsIgnoreCase("null") || TextUtils.isEmpty(stringProvider)) {
                stringProvider = strEnglish;
            }
        } else {
            stringProvider = strEnglish;
            if (stringProvider.equalsIgnoreCase("null") || TextUtils.isEmpty(stringProvider)) {
                stringProvider = strHindi;
            }
        }
        return stringProvider;
    }

    /**
     * Builds a multi-line English address from the first geocoder result: address lines from index
     * 0 up to but not including getMaxAddressLineIndex(), then locality, postal code and country.
     * It returns "No Network" offline, and "" on no result, null latLng or an IOException.
     */
    public static String addressCheckFromLatLng(Context context, LatLng latLng) {
        Geocoder geocoder;
        String strAddress = "";
        List<Address> addresses = null;
        StringBuilder builder = new StringBuilder();
        if (isNetworkConnected(context)) {
            // An English locale is used so the locality text can be matched against the lowercase
            // word "ujjain" in IsinsideUjjain.
            geocoder = new Geocoder(context, new Locale("en"));
            if (latLng != null) {
                try {
                    addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                            builder.append(address.getAddressLine(i)).append("\n");
                        }
                        builder.append(address.getLocality()).append("\n");
                        builder.append(address.getPostalCode()).append("\n");
                        builder.append(address.getCountryName());
                        strAddress = builder.toString();
                    }
                } catch (IOException ioException) {
                    Log.e("Kiran", ioException.toString() + " - " + ioException.getMessage());
                }
            }
        } else {
            strAddress = "No Network";
        }
        return strAddress;
    }

    /**
     * True when the geocoded address text contains any listed postal code or, ignoring case, the
     * word "ujjain"; an offline check returns false because "No Network" contains neither.
     */
    public static boolean IsinsideUjjain(Context context, LatLng latLng) {
        String addrSS = HelperStatics.addressCheckFromLatLng(context,latLng);
        Log.d("Kiran", "addrSS : " + addrSS);
        ArrayList<String> pinList = new ArrayList<String>();
        pinList.add("456776");
        pinList.add("456441");
        pinList.add("456222");
        pinList.add("456224");
        pinList.add("456221");
        pinList.add("456771");
        pinList.add("456006");
        pinList.add("456337");
        pinList.add("456661");
        pinList.add("456770");
        pinList.add("456335");
        pinList.add("456440");
        pinList.add("456443");
        pinList.add("456331");
        pinList.add("456313");
        pinList.add("456665");
        pinList.add("456664");
        pinList.add("456550");
        pinList.add("456668");
        pinList.add("456668");
        pinList.add("456003");
        pinList.add("456010");
        pinList.add("411038");
        boolean result = false;
        Log.d("Kiran", "result : " + result);
        for (int i = 0; i < pinList.size(); i++) {
            // The loop keeps going after a match but never sets result back to false.
            if (addrSS.contains(pinList.get(i)) || addrSS.toLowerCase().contains("ujjain")){
                result = true;
            }
        }
        Log.d("Kiran", "result : " + result);
        return result;
    }
    /*function to check is location is on or offf*/
    public static boolean isLocationOn(Context context) {
        // True when either the GPS provider or the network provider is enabled.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPSEnabled || isNetworkEnabled)
            return true;
        else
            return false;
    }

    /*Its function will return EMPTY if string is NULL*/
    public static String checkNullString(String string) {
        // Treats null, "" and the literal "null" in any case as empty, so server values that were
        // serialized as "null" never reach the UI.
        if (TextUtils.isEmpty(string) || string.equalsIgnoreCase("null")) {
            return "";
        } else {
            return string;
        }
    }
    /*Its function will return the sector-level label if string is NULL*/
    public static String checkNullStringForSector(Context context,String string) {
        // Same null test as checkNullString, but substitutes the sector-level label resource
        // instead of "".
        if (TextUtils.isEmpty(string) || string.equalsIgnoreCase("null")) {
            return context.getString(R.string.sectorLevelRequests);
        } else {
            return string;
        }
    }
    /*Its function will return the entire-mela label if string is NULL*/
    public static String checkNullStringForZone(Context context,String string) {
        // Same null test, with the entire-mela label resource as the fallback.
        if (TextUtils.isEmpty(string) || string.equalsIgnoreCase("null")) {
            return context.getString(R.string.entireMela);
        } else {
            return string;
        }
    }
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            // A throwaway View supplies the window token when nothing has focus.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
