/*
 * Checks the new-feedback form and posts it as JSON over Volley. The send button runs sendIfValid,
 * which requires a trimmed subject and description. Only when both are present does it hide the
 * keyboard and call callSaveFeedback. That method builds the body from the stored emp_id and the
 * two texts, shows the shared progress dialog and queues the request. Both callbacks close
 * BaseActivity.pd, and only the response callback closes this dialog.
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
 * New feedback from the menu (page 14): subject and description, both required. It is saved
 * through SaveFeedbsckAPI with the same keys FeedbackDetailsFragment sends; any answer counts
 * as saved.
 */
public class DialogFeedbackFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set by newInstance, or by onAttach for an instance created without it; serves toasts,
     * strings and the keyboard, also inside the request callbacks.
     */
    private Context context;
    private EditText fbSubject, fbDescr;

    public static DialogFeedbackFragment newInstance(Context con) {
        DialogFeedbackFragment f = new DialogFeedbackFragment();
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
        View view = inflater.inflate(R.layout.dialog_feedback, container, false);
        fbSubject = (EditText) view.findViewById(R.id.fbSubject);
        fbDescr = (EditText) view.findViewById(R.id.fbDescr);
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
                sendIfValid();
                break;
            default:
                break;
        }
    }

    private void sendIfValid() {
        fbSubject.setError(null);
        fbDescr.setError(null);
        // Both texts are trimmed, so text of only spaces counts as empty, and the sent text
        // carries no leading or trailing spaces.
        String subject = fbSubject.getText().toString().trim();
        String descr = fbDescr.getText().toString().trim();

        View focusView = null;
        if (TextUtils.isEmpty(descr)) {
            fbDescr.setError(getString(R.string.error_field_required));
            focusView = fbDescr;
        }
        // Subject is checked last so its focus wins: with both fields empty, both show an error
        // but the subject field is focused.
        if (TextUtils.isEmpty(subject)) {
            fbSubject.setError(getString(R.string.error_field_required));
            focusView = fbSubject;
        }

        if (focusView != null) {
            focusView.requestFocus();
            // Besides the field errors, a toast reports the form error.
            HelperStatics.showToast(context, getString(R.string.formError), true);
        } else {
            // Without an Activity the keyboard stays open; the request is still sent.
            if (context instanceof Activity) {
                HelperStatics.hideKeyboard((Activity) context);
            }
            callSaveFeedback(subject, descr);
        }
    }

    private void callSaveFeedback(String subject, String descr) {
        JSONObject params = new JSONObject();
        try {
            params.put("api_auth", BaseActivity.getAuthenticationObject());
            // emp_id is read from the shared user preferences; when the key is missing, the
            // default "" is sent as is.
            params.put("emp_id", BaseActivity.uPrefs.getString("emp_id", ""));
            params.put("fb_subject", subject);
            params.put("fb_descr", descr);
        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out with the keys added so far.
            Log.e("DevLog", "Feedback request : " + e.toString());
        }
        Log.d("DevLog", "SaveFeedback : " + BaseActivity.SaveFeedbsckAPI);

        // Strings are read now, from the host context, so the answer can be shown even when this
        // dialog is no longer attached.
        final String thanks = context.getString(R.string.thankYouFeedback);
        final String noResponse = context.getString(R.string.no_response);

        BaseActivity.showProgress(context, true);
        JsonObjectRequest saveFeedReq = new JsonObjectRequest(Request.Method.POST,
                BaseActivity.SaveFeedbsckAPI, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("DevLog", "SaveFeedback response : " + response);
                // Closed first, since showProgress opened it before the request was queued.
                BaseActivity.pd.dismiss();
                // As in FeedbackDetailsFragment, any answer means the feedback was saved.
                HelperStatics.showToast(context, thanks, true);
                // isAdded skips the close when the fragment was detached while the request ran;
                // dismissAllowingStateLoss does not throw after the host has saved its state.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog stays open with the typed text, so the user can try again.
                Log.d("DevLog", "SaveFeedback error : " + error);
                // Covers network failures and answers Volley cannot parse as a JSON object.
                BaseActivity.pd.dismiss();
                HelperStatics.showToast(context, noResponse, true);
            }
        });
        // Volley delivers both callbacks on the main thread.
        AppController.getInstance().addToRequestQueue(saveFeedReq, "saveFeedReq");
    }
}
