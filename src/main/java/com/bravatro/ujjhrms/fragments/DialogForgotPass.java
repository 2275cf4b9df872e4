/*
 * Checks a mobile number and posts it as JSON over Volley. The send button runs
 * validateForgotPass, which stops with an error on the field when HelperStatics.isPhoneNumberValid
 * rejects the trimmed text. Otherwise it hides the keyboard and calls callForgotPass. That method
 * shows the shared progress dialog and queues the request. Both callbacks close BaseActivity.pd
 * and show a toast, using a string read before the request was sent.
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
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forgot password, from the login screen: the registered mobile number is posted to
 * ForgotPassAPI. The server answers result "0" on success and a message either way; the message
 * is shown, and the dialog closes only on success.
 */
public class DialogForgotPass extends DialogFragment implements View.OnClickListener {

    /**
     * Set by newInstance, or by onAttach when still null; used for strings, toasts and the
     * keyboard, also inside the callbacks.
     */
    private Context context;
    private EditText fpMobile;

    public static DialogForgotPass newInstance(Context con) {
        DialogForgotPass f = new DialogForgotPass();
        f.context = con;
        return f;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (context == null) {
            context = ctx;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_forgot_pass, container, false);
        fpMobile = (EditText) view.findViewById(R.id.fpMobile);
        view.findViewById(R.id.canBtn).setOnClickListener(this);
        view.findViewById(R.id.sendBtn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.canBtn:
                dismiss();
                break;
            case R.id.sendBtn:
                validateForgotPass();
                break;
            default:
                break;
        }
    }

    private void validateForgotPass() {
        fpMobile.setError(null);
        String mobile = fpMobile.getText().toString().trim();
        // An empty number goes through this same test; there is no separate required-field error
        // here.
        if (!HelperStatics.isPhoneNumberValid(mobile)) {
            fpMobile.setError(getString(R.string.error_invalid_phone));
            fpMobile.requestFocus();
            // Returning here sends nothing, and focus stays on the field for correction.
            return;
        }
        if (context instanceof Activity) {
            HelperStatics.hideKeyboard((Activity) context);
        }
        callForgotPass(mobile);
    }

    private void callForgotPass(String mobile) {
        JSONObject params = new JSONObject();
        try {
            params.put("api_auth", BaseActivity.getAuthenticationObject());
            params.put("mobile_number", mobile);
        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with the keys added before
            // it.
            Log.e("DevLog", "Forgot password request : " + e.toString());
        }
        Log.d("DevLog", "ForgotPass : " + BaseActivity.ForgotPassAPI);

        // Read before queueing, from the context, because the fragment may be detached by the time
        // a callback runs.
        final String noResponse = context.getString(R.string.no_response);

        BaseActivity.showProgress(context, true);
        JsonObjectRequest forgotReq = new JsonObjectRequest(Request.Method.POST,
                BaseActivity.ForgotPassAPI, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("DevLog", "ForgotPass response : " + response);
                BaseActivity.pd.dismiss();
                String msg = response.optString("message");
                // optString gives "" for a missing key and the text of a number, so result 0 or
                // "0" means success and a missing result means failure.
                boolean ok = "0".equals(response.optString("result"));
                // The server's message wins in both cases; the generic text appears only when a
                // failure comes without a message, and a silent success shows no toast.
                if (!TextUtils.isEmpty(msg)) {
                    HelperStatics.showToast(context, msg, false);
                } else if (!ok) {
                    HelperStatics.showToast(context, noResponse, true);
                }
                // On failure the dialog stays open with the number, so it can be corrected.
                if (ok && isAdded()) {
                    // isAdded skips the close if the fragment was detached meanwhile;
                    // dismissAllowingStateLoss does not throw after the host has saved its state.
                    dismissAllowingStateLoss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and unparsable answers end here; the dialog stays open and the
                // number can be sent again.
                Log.d("DevLog", "ForgotPass error : " + error);
                BaseActivity.pd.dismiss();
                HelperStatics.showToast(context, noResponse, true);
            }
        });
        AppController.getInstance().addToRequestQueue(forgotReq, "forgotPassReq");
    }
}
