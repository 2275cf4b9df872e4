/*
 * Validates the change-password form and posts it as JSON over Volley. A click on submit runs
 * validateChangePass. It marks every bad field and focuses one, and only when all pass does it
 * hide the keyboard and call callChangePass. callChangePass builds the body with both passwords
 * encoded by toBase64, shows the shared progress dialog and queues the request. Each callback
 * dismisses BaseActivity.pd. On a result of "0" the response listener may update the stored
 * preferences before closing. The context field, set by newInstance or by onAttach, serves every
 * string, toast and preference call, including those in callbacks that may run after the dialog
 * has closed.
 */
package com.bravatro.ujjhrms.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Change password, from the login screen: mobile number, old password and the new one twice.
 * Both passwords go to ChangePassAPI as Base64 of their UTF-8 bytes, as the login call sends its
 * password. Result "0" means changed: the message is shown, a stored session for the same
 * number gets the new password, and the dialog closes. Otherwise the server's message is shown
 * and the dialog stays.
 */
public class DialogChangePass extends DialogFragment implements View.OnClickListener {

    /**
     * Used for strings, toasts, the keyboard and preferences, also inside the request callbacks.
     */
    private Context context;
    private EditText cpMobile, cpOldPass, cpNewPass, cpConfirmPass;

    public static DialogChangePass newInstance(Context con) {
        DialogChangePass f = new DialogChangePass();
        f.context = con;
        return f;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Keeps a context given to newInstance; only an instance whose field is still null, such
        // as one the system recreates, takes the attached one.
        if (context == null) {
            context = ctx;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_change_pass, container, false);
        cpMobile = (EditText) view.findViewById(R.id.cpMobile);
        cpOldPass = (EditText) view.findViewById(R.id.cpOldPass);
        cpNewPass = (EditText) view.findViewById(R.id.cpNewPass);
        cpConfirmPass = (EditText) view.findViewById(R.id.cpConfirmPass);
        // Both buttons share this fragment as listener, so onClick tells them apart by id.
        view.findViewById(R.id.canBtn).setOnClickListener(this);
        view.findViewById(R.id.submitBtn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.canBtn:
                dismiss();
                break;
            case R.id.submitBtn:
                validateChangePass();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run from the last field up, so the first field in error is the one focused.
     */
    private void validateChangePass() {
        // Errors from an earlier attempt are cleared first, so only fields wrong in this attempt
        // show one.
        cpMobile.setError(null);
        cpOldPass.setError(null);
        cpNewPass.setError(null);
        cpConfirmPass.setError(null);

        // Only the mobile number is trimmed; passwords are used exactly as typed, spaces included,
        // both for the checks and for the request.
        String mobile = cpMobile.getText().toString().trim();
        String oldPass = cpOldPass.getText().toString();
        String newPass = cpNewPass.getText().toString();
        String confirmPass = cpConfirmPass.getText().toString();

        View focusView = null;

        if (TextUtils.isEmpty(confirmPass)) {
            cpConfirmPass.setError(getString(R.string.error_field_required));
            focusView = cpConfirmPass;
        } else if (!confirmPass.equals(newPass)) {
            // Compared with the new password as typed, so "abc " and "abc" count as a mismatch.
            cpConfirmPass.setError(getString(R.string.error_password_mismatch));
            focusView = cpConfirmPass;
        }

        if (TextUtils.isEmpty(newPass)) {
            cpNewPass.setError(getString(R.string.error_field_required));
            focusView = cpNewPass;
        } else if (!HelperStatics.isPasswordValid(newPass)) {
            cpNewPass.setError(getString(R.string.error_invalid_password));
            focusView = cpNewPass;
        }

        if (TextUtils.isEmpty(oldPass)) {
            cpOldPass.setError(getString(R.string.error_field_required));
            focusView = cpOldPass;
        }

        if (TextUtils.isEmpty(mobile)) {
            cpMobile.setError(getString(R.string.error_field_required));
            focusView = cpMobile;
        } else if (!HelperStatics.isPhoneNumberValid(mobile)) {
            cpMobile.setError(getString(R.string.error_invalid_phone));
            focusView = cpMobile;
        }

        // Example: an empty mobile number and a mismatched confirmation both get an error text,
        // but focus ends on the mobile field and no request is sent.
        if (focusView != null) {
            focusView.requestFocus();
        } else {
            // The keyboard can only be hidden through an Activity; with any other context it stays
            // up, and the request still goes out.
            if (context instanceof Activity) {
                HelperStatics.hideKeyboard((Activity) context);
            }
            callChangePass(mobile, oldPass, newPass);
        }
    }

    /**
     * NO_WRAP keeps the whole encoding on one line without line breaks; for example "abc" becomes
     * "YWJj".
     */
    private static String toBase64(String plain) {
        try {
            return Base64.encodeToString(plain.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            Log.e("DevLog", "Base64 : " + e.toString());
            return "";
        }
    }

    private void callChangePass(final String mobile, String oldPass, final String newPass) {
        JSONObject params = new JSONObject();
        try {
            params.put("api_auth", BaseActivity.getAuthenticationObject());
            params.put("mobile_number", mobile);
            params.put("old_password", toBase64(oldPass));
            params.put("new_password", toBase64(newPass));
        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with whatever keys were added
            // before it.
            Log.e("DevLog", "Change password request : " + e.toString());
        }
        Log.d("DevLog", "ChangePass : " + BaseActivity.ChangePassAPI);

        // Read here from the context rather than in the callbacks, where this fragment may already
        // be detached.
        final String noResponse = context.getString(R.string.no_response);

        BaseActivity.showProgress(context, true);
        JsonObjectRequest changeReq = new JsonObjectRequest(Request.Method.POST,
                BaseActivity.ChangePassAPI, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("DevLog", "ChangePass response : " + response);
                // Closed first in both callbacks, since showProgress opened it before the request
                // was queued.
                BaseActivity.pd.dismiss();
                String msg = response.optString("message");
                // optString turns a missing key into an empty string and a number into its text,
                // so result 0 or "0" means success and a missing result means failure.
                boolean ok = "0".equals(response.optString("result"));
                if (ok) {
                    // A session stored for this number stays signed in. Only its mark is kept,
                    // never the password.
                    BaseActivity.openPreferences(context);
                    // The trimmed number typed here is compared with the one stored as unumber; a
                    // change for any other number leaves the preferences alone.
                    if (mobile.equals(BaseActivity.uPrefs.getString("unumber", ""))) {
                        BaseActivity.uPrefsEditor.putString("pword", "1");
                        // commit writes synchronously, so the mark is stored before the dialog
                        // closes.
                        BaseActivity.uPrefsEditor.commit();
                    }
                }
                // The server's message is shown whether or not the change worked; the generic text
                // appears only for a failure without a message, and a success without a message
                // shows nothing.
                if (!TextUtils.isEmpty(msg)) {
                    HelperStatics.showToast(context, msg, false);
                } else if (!ok) {
                    HelperStatics.showToast(context, noResponse, true);
                }
                // On failure the dialog stays open with what was typed.
                if (ok && isAdded()) {
                    // isAdded skips the close when the fragment is no longer attached;
                    // dismissAllowingStateLoss also works after the host has saved its state,
                    // where dismiss would throw.
                    dismissAllowingStateLoss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and answers Volley cannot parse as a JSON object arrive here;
                // the dialog stays open with the typed values.
                Log.d("DevLog", "ChangePass error : " + error);
                BaseActivity.pd.dismiss();
                HelperStatics.showToast(context, noResponse, true);
            }
        });
        // Volley runs the request off the main thread and delivers both callbacks on it.
        AppController.getInstance().addToRequestQueue(changeReq, "changePassReq");
    }
}
