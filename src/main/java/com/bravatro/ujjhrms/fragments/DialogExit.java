package com.bravatro.ujjhrms.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravatro.ujjhrms.R;

/**
 * Asks whether to leave the app (back on the home page of MainActivity). Yes finishes the host
 * activity, which closes the app; No only closes the dialog.
 */
public class DialogExit extends DialogFragment implements View.OnClickListener {

    private Context context;

    /**
     * The context lives in a field, as in the other dialogs; an instance the system recreates
     * falls back to the activity it is attached to.
     */
    public static DialogExit newInstance(Context con) {
        DialogExit f = new DialogExit();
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
        View view = inflater.inflate(R.layout.dialog_exit, container, false);
        view.findViewById(R.id.exitYesBtn).setOnClickListener(this);
        view.findViewById(R.id.exitNoBtn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exitYesBtn:
                Log.d("DevLog", "Exit confirmed");
                Activity host = context instanceof Activity ? (Activity) context : getActivity();
                dismissAllowingStateLoss();
                if (host != null) {
                    host.finish();
                }
                break;
            case R.id.exitNoBtn:
                dismiss();
                break;
            default:
                break;
        }
    }
}
