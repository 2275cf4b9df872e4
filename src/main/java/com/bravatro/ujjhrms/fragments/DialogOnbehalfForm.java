/*
 * Validates three fields and passes them to the hosting ScoreCardActivity rather than sending
 * anything itself. Submit runs submitIfValid, which checks the trimmed address, name and mobile
 * number, marks every bad one and focuses the topmost. Only a fully valid form continues. The host
 * is taken from the stored context or else from getActivity, the keyboard is hidden through it,
 * the dialog is closed, and then saveFinal receives the values.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.ScoreCardActivity;
import com.bravatro.ujjhrms.utils.HelperStatics;

/**
 * The citizen on whose behalf the score card is filled: mobile number, name and address. Submit
 * hands them to ScoreCardActivity.saveFinal, which sends the answers; cancel only closes.
 */
public class DialogOnbehalfForm extends DialogFragment implements View.OnClickListener {

    /**
     * Set by newInstance, or by onAttach when still null; it is tried first when looking for the
     * ScoreCardActivity host.
     */
    private Context context;
    private EditText obMobile, obName, obAddress;

    public static DialogOnbehalfForm newInstance(Context con) {
        DialogOnbehalfForm f = new DialogOnbehalfForm();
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
        View view = inflater.inflate(R.layout.dialog_onbehalf_form, container, false);
        obMobile = (EditText) view.findViewById(R.id.obMobile);
        obName = (EditText) view.findViewById(R.id.obName);
        obAddress = (EditText) view.findViewById(R.id.obAddress);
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
                submitIfValid();
                break;
            default:
                break;
        }
    }

    private void submitIfValid() {
        obMobile.setError(null);
        obName.setError(null);
        obAddress.setError(null);

        // All three values are trimmed, so text of only spaces counts as empty and is never passed
        // on with surrounding spaces.
        String mobile = obMobile.getText().toString().trim();
        String name = obName.getText().toString().trim();
        String address = obAddress.getText().toString().trim();

        View focusView = null;
        if (TextUtils.isEmpty(address)) {
            obAddress.setError(getString(R.string.error_field_required));
            focusView = obAddress;
        }
        if (TextUtils.isEmpty(name)) {
            obName.setError(getString(R.string.error_field_required));
            focusView = obName;
        }
        // Checked last so its focus wins: with a bad number and an empty name, both show errors
        // but the number field is focused; an empty number gets the invalid-phone error, not a
        // required-field one.
        if (!HelperStatics.isPhoneNumberValid(mobile)) {
            obMobile.setError(getString(R.string.error_invalid_phone));
            focusView = obMobile;
        }

        if (focusView != null) {
            focusView.requestFocus();
            return;
        }

        // Either source must be a ScoreCardActivity; if neither is, host stays null and the
        // keyboard is left as it is.
        ScoreCardActivity host = null;
        if (context instanceof ScoreCardActivity) {
            host = (ScoreCardActivity) context;
        } else if (getActivity() instanceof ScoreCardActivity) {
            host = (ScoreCardActivity) getActivity();
        }
        if (host != null) {
            HelperStatics.hideKeyboard(host);
        }
        // Closed first: saveFinal may finish or restart the activity.
        dismissAllowingStateLoss();
        // Runs only after the dialog has been dismissed, so saveFinal starts with this dialog
        // already closing.
        if (host != null) {
            Log.d("DevLog", "On behalf details submitted");
            host.saveFinal(mobile, name, address);
        } else {
            // Without a ScoreCardActivity host the dialog still closes, and the values are only
            // logged as missing a host, not passed on.
            Log.e("DevLog", "DialogOnbehalfForm is not shown by ScoreCardActivity");
        }
    }
}
