package com.bravatro.ujjhrms.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Started by MainActivity: fetches the messaging token for R.string.gcm_defaultSenderId and keeps
 * it in BaseActivity.uPrefs under "gcm_token". A failure is logged and the stored token, if any,
 * stays.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    public static final String GCM_TOKEN = "gcm_token";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.d(TAG, "GCM token received");
            BaseActivity.openPreferences(this);
            SharedPreferences.Editor editor = BaseActivity.uPrefs.edit();
            editor.putString(GCM_TOKEN, token != null ? token : "");
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, "Failed to get the GCM token : " + e.toString());
        }
    }
}
