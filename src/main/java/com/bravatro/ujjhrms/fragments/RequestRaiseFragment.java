/*
 * Builds and sends a complaint form. onCreateView only binds the views. onActivityCreated reloads
 * any photos left in the capture folder, records the last known location and requests the form's
 * master data. LoadFormMaster fills the service, second-level service and location type spinners,
 * and their selection listeners fill the sub-service spinner and request location details through
 * CallToLocationMaster. Photos come from the camera or the gallery through CaptureClass and
 * onActivityResult. On submit, onClick checks the location, prepareSubmitJSON builds and validates
 * the request in the shared HelperStatics.ComplaintRaiseObj, and submitComplaint posts it, with
 * onSubmitResult resetting shared state on success.
 */
package com.bravatro.ujjhrms.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.ElePoleModel;
import com.bravatro.ujjhrms.models.LocationTypeModel;
import com.bravatro.ujjhrms.utils.CaptureClass;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.utils.LogCustom;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the photo chooser dialog's click listener and as the listener for the three
 * buttons; Java tells the two onClick overloads apart by their parameter types.
 */
public class RequestRaiseFragment extends Fragment implements DialogInterface.OnClickListener, View.OnClickListener {

    private Context context;
    private Spinner serSpinOne, locSpin, subSpinOne, locDtlSpin, serOtherSpinOne;
    private ImageView serSpinArrow, locSpinArrow, locDtlSpinArrow, subSpinArrow, serOtherSpinArrow;
    private EditText compDesc;
    private TextView photoNem;
    private Button regBtn, canBtn, photoBtn;
    private LinearLayout photoHolder, otherLayout;
    private CaptureClass cClass;
    /**
     * Raw "Service" array from the master response; the selection listeners index into it by
     * spinner position minus one, which skips the placeholder.
     */
    JSONArray servicesArr = null;
    /**
     * Location at the moment a camera photo came back; stays 0 when no fix was known, and
     * prepareSubmitJSON then sends the text "null".
     */
    double photoLat = 0, photoLng = 0;
    /**
     * Taken once in onActivityCreated and not refreshed when the form is submitted.
     */
    private double submitLat = 0, submitLng = 0;
    String subFolder = "ComplaintRaise";
    List<ElePoleModel> elecPolList = new ArrayList<>();
    /**
     * Rebuilt by loadMasterLocSpinner; null until the first location detail response arrives.
     */
    private ArrayList<String> locationIdList;
    private String[] eleValArr;
    /**
     * Ids parallel to the sub-service spinner, with "0" at index 0; null until a service is
     * chosen.
     */
    private String[] subServiceIdArr;
    String complaint_Id;
    /**
     * Index in mainLabelList of the label equal to R.string.othersOption; 0 until the master data
     * loads, and -1 if no label matches.
     */
    private int OtherPos = 0;
    /**
     * mainLabelList holds the placeholder plus top-level labels, mainIdlList holds "0" plus the id
     * of every service entry in response order, and OthLabelList holds the placeholder plus labels
     * of entries whose parent is "8".
     */
    private ArrayList<String> mainLabelList = new ArrayList<>(),
            mainIdlList = new ArrayList<>(),
            OthLabelList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Spinners get their data only once the master response reaches LoadFormMaster, which also
        // attaches the button listeners, so the buttons do nothing before then.
        View mRootView = inflater.inflate(R.layout.frag_complaint_raise, container, false);
        serSpinOne = mRootView.findViewById(R.id.serSpinOne);
        serSpinArrow = mRootView.findViewById(R.id.serSpinArrow);
        subSpinOne = mRootView.findViewById(R.id.subSpinOne);
        subSpinArrow = mRootView.findViewById(R.id.subSpinArrow);
        locSpin = mRootView.findViewById(R.id.locSpin);
        locSpinArrow = mRootView.findViewById(R.id.locSpinArrow);
        locDtlSpin = mRootView.findViewById(R.id.locDtlSpin);
        locDtlSpinArrow = mRootView.findViewById(R.id.locDtlSpinArrow);
        otherLayout = mRootView.findViewById(R.id.otherLayout);
        // Hidden until the entry at OtherPos is picked in serSpinOne.
        otherLayout.setVisibility(View.GONE);
        serOtherSpinOne = mRootView.findViewById(R.id.serOtherSpinOne);
        serOtherSpinArrow = mRootView.findViewById(R.id.serOtherSpinArrow);
        compDesc = mRootView.findViewById(R.id.compDesc);
        photoNem = mRootView.findViewById(R.id.photoNem);
        photoBtn = mRootView.findViewById(R.id.photoBtn);
        photoHolder = mRootView.findViewById(R.id.photoHolder);
        regBtn = mRootView.findViewById(R.id.regBtn);
        canBtn = mRootView.findViewById(R.id.canBtn);
        return mRootView;
    }

    /**
     * Sets both the JVM default locale and the base context's resource configuration from
     * HelperStatics.isHindi, so getString calls made afterwards resolve in that language.
     */
    public void setLocale() {
        Locale myLocale;
        if (HelperStatics.isHindi) {
            myLocale = new Locale("hi");
        } else {
            myLocale = new Locale("en");
        }
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Reapplies the locale each time the fragment returns, then sets the shared toolbar title and
     * checks the drawer item; the null check covers a menu without that item.
     */
    @Override
    public void onResume() {
        super.onResume();
        setLocale();
        Log.e("DevLog", "Selected Lang isHindi : " + HelperStatics.isHindi);
        MainActivity.toolbar.setTitle(R.string.raiseReq);
        if (MainActivity.navigationView.getMenu().findItem(R.id.drawer_raiseReq) != null) {
            MainActivity.navigationView.getMenu().findItem(R.id.drawer_raiseReq).setChecked(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a retained instance, fields survive configuration changes while the view and this
        // method run again.
        setRetainInstance(true);
        context = getContext();
        compDesc.setMovementMethod(new ScrollingMovementMethod());
        // The fixed subfolder lets casePhotos find photos saved there earlier.
        cClass = new CaptureClass(context, 1, subFolder);
        File[] PhotoArr = cClass.casePhotos();
        if (PhotoArr != null) {
            // PHOTO_COUNT is static on CaptureClass, so every user of that class sees this value.
            CaptureClass.PHOTO_COUNT = PhotoArr.length;
            cClass.loadThumbnails(context, photoHolder, photoNem);
        }
        // Without a fix, submitLat and submitLng stay 0.
        if (BaseActivity.mLastLocation != null) {
            submitLat = BaseActivity.mLastLocation.getLatitude();
            submitLng = BaseActivity.mLastLocation.getLongitude();
        }
        // Requested only after context and cClass are set, because the response handling uses
        // both.
        callFormMaster();
    }

    /**
     * Posts only the auth object; Volley delivers the response on the main thread to
     * LoadFormMaster. On error the progress dialog is dismissed and the form stays empty, with no
     * button listeners attached.
     */
    private void callFormMaster() {
        BaseActivity.showProgress(context, true);
        JSONObject authObj = new JSONObject();
        try {
            // A JSONException here is only logged, and the request is still sent with whatever was
            // put.
            authObj.put("api_auth", BaseActivity.getAuthenticationObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("DevLog", "request master sent");

        JsonObjectRequest compReqObj = new JsonObjectRequest(Request.Method.POST, BaseActivity.ComplaintMasterAPI, authObj
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LoadFormMaster(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity.pd.dismiss();
                Log.d("DevLog", "error : " + error.toString());
            }
        });
        AppController.getInstance().addToRequestQueue(compReqObj, "compReqObj");
    }

    /**
     * Each list gets a placeholder at index 0, so spinner position p matches list index p.
     * Example: services A (parent 0), B (parent 8), C (parent 0) give mainLabelList [select, A,
     * C], mainIdlList ["0", idA, idB, idC] and OthLabelList [select, B].
     */
    private void LoadFormMaster(JSONObject resp) {
        // The lists are fields of a retained fragment whose form loads again each time its view
        // is made again, so each load starts them empty.
        mainLabelList.clear();
        mainIdlList.clear();
        OthLabelList.clear();
        mainLabelList.add(0, getString(R.string.select_option));
        mainIdlList.add(0, "0");
        OthLabelList.add(0, getString(R.string.select_option));
        // With a null response the spinners get no adapters, the buttons get no listeners, and the
        // progress dialog is not dismissed here.
        if (resp != null) {
            try {
                // A missing key throws JSONException, caught below, which skips the service
                // spinners but still runs the location type block.
                servicesArr = resp.getJSONObject("ComplaintMasterData").getJSONArray("Service");
                for (int k = 0; k < servicesArr.length(); k++) {
                    String newLable = servicesArr.getJSONObject(k).optString(HelperStatics.isHindi ? "cmpl_nature_hi" : "cmpl_nature_en");
                    String newId = servicesArr.getJSONObject(k).optString("cmpl_nature_id");
                    String parentNatureId = servicesArr.getJSONObject(k).optString("parent_complaint_nature");
                    mainIdlList.add(newId);
                    // Entries with any other parent go into neither label list, but their id is
                    // still added to mainIdlList.
                    if (parentNatureId.equalsIgnoreCase("0")) {
                        mainLabelList.add(newLable);
                    } else if (parentNatureId.equalsIgnoreCase("8")) {
                        OthLabelList.add(newLable);
                    }
                }
                // Matched by the localised label text, so the string resource must equal the
                // server's label in the current language.
                OtherPos = mainLabelList.indexOf(getString(R.string.othersOption));
                Log.d("DevLog", "OtherPos - " + OtherPos);
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_custom_layout, mainLabelList.toArray(new String[mainLabelList.size()]));
                spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_custom_txtblk_layout);
                serSpinOne.setAdapter(spinnerArrayAdapter);
                // subSpinOne shows the same list until a service selection replaces its adapter
                // through loadNatureComplaintSpinner.
                subSpinOne.setAdapter(spinnerArrayAdapter);

                ArrayAdapter<String> otherSpinAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_custom_layout, OthLabelList.toArray(new String[OthLabelList.size()]));
                otherSpinAdapter.setDropDownViewResource(R.layout.spinner_custom_txtblk_layout);
                serOtherSpinOne.setAdapter(otherSpinAdapter);

                // Position 0 resets and hides the second-level choice and locks the sub-service
                // spinner, OtherPos shows the second-level spinner instead, and any other position
                // fills the sub-service spinner from servicesArr at position - 1; for example,
                // position 2 reads servicesArr index 1.
                serSpinOne.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if (position != 0) {
                                if (position != OtherPos) {
                                    otherLayout.setVisibility(View.GONE);
                                    HelperStatics.openSpin2(subSpinOne, subSpinArrow);
                                    loadNatureComplaintSpinner(servicesArr.getJSONObject(position - 1).optJSONArray("NatureComplaint"));
                                } else {
                                    otherLayout.setVisibility(View.VISIBLE);
                                    // Clears any earlier second-level choice, so the user picks
                                    // again after returning to this entry.
                                    serOtherSpinOne.setSelection(0);
                                    HelperStatics.lockSpin2(subSpinOne, subSpinArrow);
                                    HelperStatics.openSpin2(serOtherSpinOne, serOtherSpinArrow);
                                }
                            } else {
                                serOtherSpinOne.setSelection(0);
                                otherLayout.setVisibility(View.GONE);
                                HelperStatics.lockSpin2(subSpinOne, subSpinArrow);
                            }
                        } catch (JSONException e) {
                            // A missing service object locks the sub-service spinner rather than
                            // leaving it open with an earlier list.
                            HelperStatics.lockSpin2(subSpinOne, subSpinArrow);
                            Log.e("DevLog", e.toString());
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        HelperStatics.lockSpin2(subSpinOne, subSpinArrow);
                    }
                });

                // Position p reads servicesArr index OtherPos + p - 1; with OtherPos 3 and p 2,
                // index 4 is read.
                serOtherSpinOne.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position != 0) {
                            HelperStatics.openSpin2(subSpinOne, subSpinArrow);
                            {
                                try {
                                    loadNatureComplaintSpinner(servicesArr.getJSONObject(OtherPos + position - 1).optJSONArray("NatureComplaint"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            HelperStatics.lockSpin2(subSpinOne, subSpinArrow);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        HelperStatics.lockSpin2(subSpinOne, subSpinArrow);
                    }
                });

                // The top spinner is opened only after both adapters and both listeners are in
                // place.
                HelperStatics.openSpin2(serSpinOne, serSpinArrow);
            } catch (JSONException e) {
                Log.e("DevLog", e.toString());
            }
            try {
                JSONArray locTypeArr = resp.getJSONObject("ComplaintMasterData").getJSONArray("LocationType");

                // The TypeToken keeps the generic list type so Gson builds LocationTypeModel
                // objects rather than plain maps.
                Type lType = new TypeToken<ArrayList<LocationTypeModel>>() {
                }.getType();
                Gson lGson = new Gson();
                ArrayList<LocationTypeModel> locTypeList = lGson.fromJson(String.valueOf(locTypeArr), lType);

                ArrayList<String> ltStringList = new ArrayList<>();
                ltStringList.add(getString(R.string.select_option));
                for (int i = 0; i < locTypeList.size(); i++) {
                    // adding data in string format for spinner
                    ltStringList.add(HelperStatics.isHindi ? locTypeList.get(i).getLocation_type_hi() : locTypeList.get(i).getLocation_type_en());
                }
                ArrayAdapter<String> locTypeAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_custom_layout, ltStringList.toArray(new String[ltStringList.size()]));
                locTypeAdapter.setDropDownViewResource(R.layout.spinner_custom_txtblk_layout);
                locSpin.setAdapter(locTypeAdapter);

                HelperStatics.openSpin2(locSpin, locSpinArrow);
                // A real choice posts the English type name whatever the display language;
                // position 1 sends locTypeList index 0, and the placeholder locks the detail
                // spinner.
                locSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        if (position != 0) {
                            CallToLocationMaster(locTypeList.get(position - 1).getLocation_type_en());
                        } else {
                            HelperStatics.lockSpin2(locDtlSpin, locDtlSpinArrow);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        HelperStatics.lockSpin2(locDtlSpin, locDtlSpinArrow);
                    }
                });
            } catch (JSONException e) {
                Log.e("DevLog", e.toString());
            }
            // Attached here even when parsing above failed, since both JSONExceptions are caught
            // before this point.
            regBtn.setOnClickListener(this);
            canBtn.setOnClickListener(this);
            photoBtn.setOnClickListener(this);
            BaseActivity.pd.dismiss();
        }
    }

    /**
     * Each location type choice sends a new request, and a "true" result refills locDtlSpin
     * through loadMasterLocSpinner.
     */
    private void CallToLocationMaster(String locationType) {
        BaseActivity.showProgress(context, true);
        JSONObject spinReq = new JSONObject();
        try {
            spinReq.put("api_auth", BaseActivity.getAuthenticationObject());
            spinReq.put("location_type", locationType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("DevLog", "spinReq location_type : " + locationType);

        JsonObjectRequest spinReqCall = new JsonObjectRequest(Request.Method.POST, BaseActivity.RequestLocationMasterAPI, spinReq
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog is dismissed in loadMasterLocSpinner, or here when result is
                // not "true".
                if (response.length() > 0 && response.optString("result").equalsIgnoreCase("true")) {
                    loadMasterLocSpinner(response);
                } else {
                    BaseActivity.pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("DevLog", "Responce : " + error);
                BaseActivity.pd.dismiss();
            }
        });
        // Empties the app-wide Volley cache held by AppController, which drops every cached
        // response in that queue, not only ones for this call.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(spinReqCall, "spinReqCall");
    }

    /**
     * Labels come from each entry's name in the current language, and ids from location_id in the
     * same order.
     */
    private void loadMasterLocSpinner(JSONObject resp) {
        JSONArray respArr = resp.optJSONArray("NearestElectricPole");
        Type eType = new TypeToken<ArrayList<ElePoleModel>>() {
        }.getType();
        Gson eGson = new Gson();
        ArrayList<ElePoleModel> elecList = eGson.fromJson((String.valueOf(respArr)), eType);
        ArrayList<String> locationNameList = new ArrayList<>();
        // locationIdList runs parallel to the spinner labels, with "0" at index 0 for the placeholder.
        // prepareSubmitJSON uses the selected position directly as an index into it.
        locationIdList = new ArrayList<>();
        locationNameList.add(getString(R.string.select_option));
        locationIdList.add("0");
        for (int i = 0; i < elecList.size(); i++) {
            locationNameList.add(HelperStatics.isHindi ? elecList.get(i).getReference_name_hi() : elecList.get(i).getReference_name_en());
            locationIdList.add(elecList.get(i).getLocation_id());
        }
        ArrayAdapter<String> locationAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_custom_layout, locationNameList.toArray(new String[locationNameList.size()]));
        locationAdapter.setDropDownViewResource(R.layout.spinner_custom_txtblk_layout);
        locDtlSpin.setAdapter(locationAdapter);
        HelperStatics.openSpin2(locDtlSpin, locDtlSpinArrow);

        // Dismissed only after the new adapter is set and the spinner opened.
        BaseActivity.pd.dismiss();

    }

    /**
     * Both arrays have one more slot than the input for the placeholder; three entries give arrays
     * of four, with ids at indexes 1 to 3.
     */
    private void loadNatureComplaintSpinner(JSONArray natCom) {
        try {
            String[] subServiceArr = new String[natCom.length() + 1];
            // Replaced together with the adapter below, so prepareSubmitJSON reads ids that match
            // the list on screen.
            subServiceIdArr = new String[natCom.length() + 1];
            subServiceArr[0] = getString(R.string.select_option);
            subServiceIdArr[0] = "0";
            for (int i = 0; i < natCom.length(); i++) {
                subServiceIdArr[i + 1] = natCom.getJSONObject(i).optString("service_id");
                subServiceArr[i + 1] = natCom.getJSONObject(i).optString(HelperStatics.isHindi ? "service_name_hi" : "service_name_en");
            }
            ArrayAdapter<String> subAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_custom_layout, subServiceArr);
            subAdapter.setDropDownViewResource(R.layout.spinner_custom_txtblk_layout);
            subSpinOne.setAdapter(subAdapter);

        } catch (JSONException e) {
            Log.e("DevLog", "No data for 2 : " + e.toString());
        }
    }

    /**
     * With a retained instance this runs when the fragment is really destroyed, not on rotation.
     * Each file in the capture folder is deleted and then the folder; any exception, including a
     * null array from casePhotos, is logged and ignored. The spinner positions are then saved in
     * HelperStatics.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("DevLog", "onDestroy called : " + cClass.finalPhotoFolder);
        try {
            File[] PhotoArr = cClass.casePhotos();
            if (PhotoArr.length == 0) {
                // File.delete removes a directory only when it is empty, which is why the files go
                // first in the other branch.
                cClass.finalPhotoFolder.delete();
            } else {
                //deleting arr
                for (File aPhotoArr : PhotoArr) {
                    aPhotoArr.delete();
                }
                //Deleting finalFolder
                cClass.finalPhotoFolder.delete();
            }
        } catch (Exception e) {
            Log.e("DevLog", "onDestroy Exception");
        }
        HelperStatics.serSpinOnePos = serSpinOne.getSelectedItemPosition();
        HelperStatics.subSpinOnePos = subSpinOne.getSelectedItemPosition();
    }

    /**
     * The output file is reserved and its name shown in photoNem before the camera starts;
     * prepareSubmitJSON later finds the photo by that name. A null file launches nothing.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File currentFPath = cClass.getOutputMediaFile(cClass.MEDIA_TYPE_IMAGE);
        if (currentFPath != null) {
            Log.i("DevLog", "currentFPath : " + currentFPath);
            photoNem.setText(currentFPath.getName());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentFPath));
            startActivityForResult(intent, cClass.REQUEST_CAMERA);
        }
    }

    /**
     * A camera result records the current fix as the photo location, and a cancel clears photoNem
     * so no photo is sent. A gallery pick is copied into a new file in the capture folder before
     * thumbnails reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.gc();
        if (requestCode == cClass.REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (BaseActivity.mLastLocation != null) {
                    photoLat = BaseActivity.mLastLocation.getLatitude();
                    photoLng = BaseActivity.mLastLocation.getLongitude();
                }
                // The thumbnail reload is posted to run one second later on this thread's looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        cClass.loadThumbnails(getContext(), photoHolder, photoNem);
                    }
                }, 1000);
            } else {
                photoNem.setText("");
            }
        } else if (requestCode == cClass.SELECT_FILE) {
            if (data != null) {
                Uri selectedImageUri = data.getData();
                String sourceFile = getRealPathFromURI(selectedImageUri, getActivity());
                File destinationFile = cClass.getOutputMediaFile(cClass.MEDIA_TYPE_IMAGE);
                // A provider that gives no file path gives nothing to copy.
                if (sourceFile != null) {
                    HelperStatics.copyFile(new File(sourceFile), destinationFile);
                }
                cClass.loadThumbnails(getContext(), photoHolder, photoNem);
            } else {
                Log.d("DevLog", "Data is null");
            }
        }
    }

    /**
     * Reads the MediaStore DATA column for the URI; returns null when the query yields no rows.
     */
    public String getRealPathFromURI(Uri contentUri, Activity activity) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
        assert cursor != null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    /**
     * Compares the chosen item's text with each label using String.matches, which reads the item
     * text as a pattern; for plain text this acts as an exact comparison.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        CaptureClass.ChooserItemModel[] items = cClass.ChooserItemArr();
        if ("Take Photo".matches(items[which].toString())) {
            captureImage();
        } else if ("Choose from Library".matches(items[which].toString())) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select File"), cClass.SELECT_FILE);
        } else if (items[which].equals("Cancel")) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photoBtn:
                if (cClass.casePhotos() != null) {
                    // Photos are refused once the folder already holds PHOTO_DONE or more; if
                    // PHOTO_DONE were 1, a single saved photo would block another.
                    if (CaptureClass.PHOTO_DONE <= cClass.casePhotos().length) {
                        Toast.makeText(getContext(), CaptureClass.PHOTO_DONE + " photos allowed only", Toast.LENGTH_SHORT).show();
                    } else {
                        cClass.selectImage(context);
                    }
                } else {
                    cClass.selectImage(context);
                }
                break;
            case R.id.canBtn:
                // Leaving through Cancel also clears the saved spinner positions so the next form
                // starts fresh.
                getActivity().getSupportFragmentManager().popBackStack();
                HelperStatics.serSpinOnePos = 0;
                HelperStatics.subSpinOnePos = 0;
                break;
            case R.id.regBtn:
                // Submission needs a current fix, then passes only when
                // HelperStatics.IsinsideUjjain accepts it.
                if (BaseActivity.getLatLng() == null) {
                    Log.e("DevLog", "Latlng is null");
                    if (HelperStatics.isLocationOn(context)) {
                        HelperStatics.showToast(context, "Switch ON GPS, try again", true);
                    }
                } else {
                    if (HelperStatics.IsinsideUjjain(context, BaseActivity.getLatLng())) {
                        Log.d("DevLog", "insideUjjain : true");
                        prepareSubmitJSON();
                    } else {
                        HelperStatics.showToast(context, getString(R.string.only_ujjain), true);
                    }
                }
                break;
        }
    }

    /**
     * Reads each id by the current spinner position from lists that all carry a "0" placeholder at
     * index 0, builds ComplaintRaiseObj, then validates; the object is built even when validation
     * fails.
     */
    private void prepareSubmitJSON() {

        // Detaches the listener so repeated taps cannot send a second complaint. It is attached
        // again when validation fails, when the server refuses the complaint and when the request
        // fails.
        regBtn.setOnClickListener(null);
        String cmpl_status = "4";
        String cmpl_type;
        // With a second-level choice, the id comes from mainIdlList at OtherPos plus that
        // position; OtherPos 3 and position 2 give index 5. If OtherPos is -1, every selection
        // takes the first branch.
        if (serSpinOne.getSelectedItemPosition() != OtherPos) {
            cmpl_type = mainIdlList.get(serSpinOne.getSelectedItemPosition());
        } else {
            cmpl_type = mainIdlList.get(OtherPos + serOtherSpinOne.getSelectedItemPosition());
        }
        Log.e("DevLog", "cmpl_type : " + cmpl_type);
        String service_id;
        // Before any service choice subServiceIdArr is null, so service_id is "0" and the
        // validation below rejects the form.
        if (subServiceIdArr != null && subServiceIdArr.length > 0) {
            service_id = subServiceIdArr[subSpinOne.getSelectedItemPosition()];
        } else {
            service_id = "0";
        }
        Log.e("DevLog", "locDtlSpin.getSelectedItemPosition() : " + locDtlSpin.getSelectedItemPosition());

        String location_id;
        // getSelectedItemPosition returns -1 when the spinner has nothing selected; locationIdList
        // is null before any location detail response.
        if (locationIdList != null && locDtlSpin.getSelectedItemPosition() != -1) {
            location_id = locationIdList.get(locDtlSpin.getSelectedItemPosition());
        } else {
            location_id = "0";
        }
        String cmpl_descr = compDesc.getText().toString();
        // Missing preferences default to empty, which fails validation for the mobile number and
        // the raiser. The "unumber" value is sent as created_by and updated_by, while emp_id is
        // sent as cmpl_raised_by.
        String cmpl_mobile_num = BaseActivity.uPrefs.getString("mobile_number_1", "");
        String cmpl_raised_by = BaseActivity.uPrefs.getString("unumber", "");
        String emp_id = BaseActivity.uPrefs.getString("emp_id", "");
        String p_name = photoNem.getText().toString();
        // If photoNem is empty or the file was never written, isFile is false and an empty photo
        // field is sent.
        File pFile = new File(CaptureClass.getPhotoFolder(), p_name);
        String p_absolutePath = null;
        if (pFile.isFile()) {
            p_absolutePath = pFile.getAbsolutePath();
            Log.d("DevLog", "p_absolutePath  : " + p_absolutePath);
        }

        Log.d("DevLog", "cmpl_lat : " + BaseActivity.latitudeValue);
        Log.d("DevLog", "cmpl_log : " + BaseActivity.longitudeValue);
        HelperStatics.ComplaintRaiseObj = new JSONObject();

        try {
            HelperStatics.ComplaintRaiseObj.put("api_auth", BaseActivity.getAuthenticationObject());
            // JSONObject.NULL gives a JSON null, unlike the "null" strings used below for missing
            // coordinates, which are text.
            HelperStatics.ComplaintRaiseObj.put("created_date", JSONObject.NULL);
            HelperStatics.ComplaintRaiseObj.put("cmpl_status", cmpl_status);
            HelperStatics.ComplaintRaiseObj.put("service_id", service_id);
            HelperStatics.ComplaintRaiseObj.put("location_id", location_id);
            HelperStatics.ComplaintRaiseObj.put("cmpl_descr", cmpl_descr);
            HelperStatics.ComplaintRaiseObj.put("cmpl_type", cmpl_type);
            HelperStatics.ComplaintRaiseObj.put("cmpl_mobile_num", cmpl_mobile_num);
            HelperStatics.ComplaintRaiseObj.put("cmpl_raised_by", emp_id);
            HelperStatics.ComplaintRaiseObj.put("created_by", cmpl_raised_by);
            HelperStatics.ComplaintRaiseObj.put("updated_by", cmpl_raised_by);
            //--There might be null value for p_absolutePath--//
            if (p_absolutePath != null) {
                // The photo is sent as the string CaptureClass.getImageString makes from the file,
                // not as a file name.
                HelperStatics.ComplaintRaiseObj.put("cmpl_photo_name", CaptureClass.getImageString(p_absolutePath));
            } else {
                HelperStatics.ComplaintRaiseObj.put("cmpl_photo_name", "");
            }
            //--There might be 0.0 for lat & lng--//
            if (submitLat != 0) {
                HelperStatics.ComplaintRaiseObj.put("cmpl_lat", String.valueOf(submitLat));
            } else {
                HelperStatics.ComplaintRaiseObj.put("cmpl_lat", "null");
            }
            if (submitLng != 0) {
                HelperStatics.ComplaintRaiseObj.put("cmpl_log", String.valueOf(submitLng));
            } else {
                HelperStatics.ComplaintRaiseObj.put("cmpl_log", "null");
            }
            if (photoLat != 0.0) {
                HelperStatics.ComplaintRaiseObj.put("cmpl_photo_lat", String.valueOf(photoLat));
            } else {
                HelperStatics.ComplaintRaiseObj.put("cmpl_photo_lat", "null");
            }
            if (photoLng != 0.0) {
                HelperStatics.ComplaintRaiseObj.put("cmpl_photo_log", String.valueOf(photoLng));
            } else {
                HelperStatics.ComplaintRaiseObj.put("cmpl_photo_log", "null");
            }
        } catch (JSONException e) {
            Log.d("DevLog", "Error  : " + e.toString());
        }
        // check if any required field is empty or unselected
        if (TextUtils.isEmpty(service_id) || "0".matches(service_id) || TextUtils.isEmpty(cmpl_status)
                || TextUtils.isEmpty(location_id) || "0".matches(location_id) || TextUtils.isEmpty(cmpl_mobile_num)
                || TextUtils.isEmpty(cmpl_raised_by) || TextUtils.isEmpty(cmpl_descr)) {
            regBtn.setOnClickListener(this);
            HelperStatics.showToast(context, getString(R.string.formError), true);
        } else {
            LogCustom.d("DevLog", "Before submit Complaint, service_id : " + service_id);
            submitComplaint(HelperStatics.ComplaintRaiseObj);
        }
    }

    /**
     * Success goes to onSubmitResult; on error the submit listener is attached again and the
     * dialog closed. RequestRaiseFragment.this is needed because plain this would be the error
     * listener.
     */
    private void submitComplaint(JSONObject comObj) {
        BaseActivity.showProgress(getContext(), true);
        JsonObjectRequest submitCall = new JsonObjectRequest(Request.Method.POST, BaseActivity.ComplaintSaveAPI, comObj
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onSubmitResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("DevLog", "Error : " + error.toString());
                regBtn.setOnClickListener(RequestRaiseFragment.this);
                BaseActivity.pd.dismiss();
            }
        });
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(submitCall, "submitCall");
    }

    /**
     * The result is compared with "true" after lowering its case. On success the shared request
     * and cached list are reset, the photo is removed and the complaint number appended; a message
     * "Saved" with CompId "12" becomes "Saved\n No. 12". The toast is shown on both paths.
     */
    private void onSubmitResult(JSONObject succObj) {
        BaseActivity.pd.dismiss();
        String res = succObj.optString("result");
        String comId = succObj.optString("CompId");
        String msg = succObj.optString("message");
        if ("true".matches(res.toLowerCase())) {
            HelperStatics.ComplaintRaiseObj = new JSONObject();
            // The cached list lacks the new complaint, so the list loads again.
            HelperStatics.cList = new ArrayList<>();
            cClass.removePhoto();
            msg = msg + "\n No. " + comId;
            HelperStatics.serSpinOnePos = 0;
            HelperStatics.subSpinOnePos = 0;
            // The response can arrive after the fragment has left its activity, and isAdded keeps
            // getActivity from being used then.
            if (isAdded()) {

                getActivity().getSupportFragmentManager().popBackStack();
            }
        } else {
            regBtn.setOnClickListener(this);
        }
        HelperStatics.showToast(context, msg, true);
    }

}
