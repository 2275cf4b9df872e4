/*
 * Shows a dialog that cannot be cancelled by the user, where one text message is written to a
 * comma-separated list of phone numbers and posted to the SMS API with Volley. The numbers come
 * from the arguments Bundle. The message body can be typed or filled from a template spinner.
 * Templates are fetched from the templates API and cached in the static
 * HelperStatics.smsTemplateList, so later dialogs reuse them without a request. Pressing send
 * checks that the body is not empty, builds a JSON payload from the sender's stored profile and
 * the recipients, and closes the dialog whether the request succeeds or fails.
 */
package com.bravatro.ujjhrms.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.SMSTemplateModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogSMSForm extends DialogFragment implements View.OnClickListener{
    /**
     * Set first by newInstance and then replaced with the host activity in onActivityCreated; that
     * later value is what every Toast, adapter and progress call uses.
     */
    private Context context;
    private TextView phNomTxt;
    private EditText smsTxt;
    private Spinner templateSpin;
    private ImageView spinArrow;
    /**
     * Raw comma-separated recipient string, shown as-is in phNomTxt; validateSmsForm reads it back
     * from that view, not from this field.
     */
    private String phNums;

    /**
     * The numbers also go in the arguments Bundle, so an instance the system recreates on its own
     * still has them, and its context is then taken from its activity.
     */
    public static DialogFragment newInstance(Context con, String nums) {
        DialogSMSForm f = new DialogSMSForm();
        f.context=con;
        Bundle args = new Bundle();
        args.putString("phNums", nums);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_sms_frag, container, false);

        view.findViewById(R.id.canBtn).setOnClickListener(this);
        view.findViewById(R.id.sendBtn).setOnClickListener(this);

        phNomTxt = view.findViewById(R.id.phNom_txt);
        phNums = getArguments().getString("phNums");
        phNomTxt.setText(phNums);

        smsTxt = view.findViewById(R.id.sms_txt);
        templateSpin = view.findViewById(R.id.templateSpin);
        spinArrow = view.findViewById(R.id.spinArrow);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Back presses and outside taps do nothing, so the dialog closes only through the
        // dismiss() calls in this class.
        setCancelable(false);
        spinArrow.setOnClickListener(this);

        // A null cache means no successful fetch has happened yet in this process. An empty list,
        // which parseTemplate leaves when the reply had no templates, loads just the placeholder
        // and makes no new request.
        if(HelperStatics.smsTemplateList==null){
            CallTemplates();
        }else{
            loadTemplates(HelperStatics.smsTemplateList);
        }

    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void loadTemplates(final List<SMSTemplateModel> tempsList){
        final List<String> ddata = new ArrayList<>();
        // Position 0 is a placeholder, so template i sits at spinner position i+1; with three
        // templates the spinner has four rows.
        ddata.add(getString(R.string.select_option));
        for(int i=0; i<tempsList.size();i++){
            // The global isHindi flag picks the Hindi or English body for every row, and only that
            // text is kept, not the model.
            String tempTxt=HelperStatics.isHindi?tempsList.get(i).getTemp_body_hi():tempsList.get(i).getTemp_body_en();
            ddata.add(tempTxt);
        }

        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_custom_layout, ddata.toArray(new String[ddata.size()]));
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_custom_txtblk_layout);
        templateSpin.setAdapter(spinnerArrayAdapter);

        templateSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing a template replaces anything typed; choosing the placeholder clears the
                // box.
                if(position!=0){
                    smsTxt.setText("");
                    smsTxt.setText(ddata.get(position));
                    // Puts the cursor after the inserted template so further typing appends to it.
                    smsTxt.setSelection(smsTxt.getText().length());
                }else{
                    smsTxt.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void CallTemplates(){
        JSONObject templateObj=new JSONObject();
        try {
            // If this put throws, the request is still sent, with an empty JSON body.
            templateObj.put("api_auth",BaseActivity.getAuthenticationObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("DevLog", "CallTemplates");
        // The progress dialog is shared through BaseActivity.pd, and each callback dismisses it
        // first.
        BaseActivity.showProgress(context,true);
        JsonObjectRequest callTempReq = new JsonObjectRequest(Request.Method.POST,BaseActivity.SMSTemplatesAPI, templateObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                BaseActivity.pd.dismiss();
                // Needs a non-empty reply whose result string, used as a regex, matches "true",
                // and a fragment that is still attached. A reply that arrives after the dialog has
                // closed is dropped, and the cache stays null, so the next dialog fetches again.
                if(response.length()>0 && "true".matches(response.optString("result")) && isAdded()){
                    parseTemplate(response);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity.pd.dismiss();
                if(isAdded()) HelperStatics.showToast(context,getString(R.string.no_response),true);
            }
        });
        AppController.getInstance().addToRequestQueue(callTempReq, "callTempReq");
    }

    private void parseTemplate(JSONObject resp){
        // The cache is reset to an empty list before parsing, so a successful reply with no
        // TemplateMasterData still counts as filled and stops future fetches.
        HelperStatics.smsTemplateList = new ArrayList<>();
        JSONArray temArr=resp.optJSONArray("TemplateMasterData");
        if(temArr!=null && temArr.length()>0){
            Type temType=new TypeToken<ArrayList<SMSTemplateModel>>(){}.getType();
            Gson temGson=new Gson();
            // Gson maps each array element onto SMSTemplateModel by field name, parsing from the
            // array's text form.
            HelperStatics.smsTemplateList=temGson.fromJson(String.valueOf(temArr),temType);

            loadTemplates(HelperStatics.smsTemplateList);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.canBtn:
                dismiss();
                break;
            case R.id.spinArrow:
                // The arrow icon opens the spinner's dropdown as if the spinner itself were
                // tapped.
                templateSpin.performClick();
                break;
            case R.id.sendBtn:
                validateSmsForm();
                break;
        }
    }

    private void validateSmsForm(){
        String phNomTxtString=phNomTxt.getText().toString();
        String smsTxtString=smsTxt.getText().toString();

        boolean isValid=true;

        // Only the message body is checked; the number text is sent as shown.
        if (TextUtils.isEmpty(smsTxtString)) {
            isValid=false;
            Toast.makeText(context, R.string.no_text_available, Toast.LENGTH_SHORT).show();
        }else{
            isValid=true;

        }

        if(isValid){
            prepareToSend(phNomTxtString,smsTxtString);
        }

    }

    private void prepareToSend(String phNom, String smsTxt){
        JSONArray numArr=new JSONArray();
        // Splits on bare commas with no trimming. "9800, 9700" gives "9800" and " 9700" with its
        // leading space, and an empty string gives one entry with an empty mobile_number.
        String[] pArr=phNom.split(",");
        try {
            for(String s : pArr){
                JSONObject obj=new JSONObject();
                obj.put("mobile_number",s);
                numArr.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each group of puts has its own try. A JSONException drops only the remaining keys of
        // that group, and the request is still sent.
        JSONObject empObj=new JSONObject();
        try {
            // Sender fields come from the user's stored preferences, and each one defaults to an
            // empty string.
            empObj.put("first_name_hi",BaseActivity.uPrefs.getString("first_name_hi",""));
            empObj.put("emp_id",BaseActivity.uPrefs.getString("emp_id",""));
            empObj.put("mobile_number_1",BaseActivity.uPrefs.getString("mobile_number_1",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject smsObj=new JSONObject();
        try {
            smsObj.put("api_auth",BaseActivity.getAuthenticationObject());
            smsObj.put("from_mobile_numbers",empObj);
            smsObj.put("to_mobile_numbers",numArr);
            smsObj.put("text_message",smsTxt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("DevLog", "smsObj prepared");

        BaseActivity.showProgress(context,true);

        JsonObjectRequest smsRequest = new JsonObjectRequest(Request.Method.POST,BaseActivity.SMSFormAPI, smsObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("DevLog", response.toString());

                // The server's message is toasted before the progress and the dialog are closed
                // below.
                onSuccessResult(response);

                BaseActivity.pd.dismiss();
                dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("DevLog", error.toString());
                BaseActivity.pd.dismiss();
                // On a network or server error the dialog closes with only a log line and no
                // message to the user.
                dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(smsRequest, "smsRequest");
    }

    private void onSuccessResult(JSONObject res) {
        String msg = res.optString("message");
        String result = res.optString("result");

        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        // result is treated as a regex, so only the exact string "1" passes; anything else,
        // including a missing field, dismisses here.
        if(!result.matches("1")){
            dismiss();
        }

    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message keeps the dialog from being
        // dismissed when its view is torn down during recreation.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

}
