/*
 * Handles incoming push messages. The bundle's "message" text is stripped of paragraph tags and
 * parsed as JSON, and its "type" and a Hindi or English text are stored in the type and gcmMsg
 * fields. onMessageReceived then switches on those fields. An "announcement" posts a notification
 * that opens MainActivity. An "update" compares the pushed text with the installed versionName
 * and, only when they differ, posts a notification that opens the store page; the two use ids 0
 * and 1, so one of each can show at once.
 */
package com.bravatro.ujjhrms.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.utils.HelperStatics;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Set by parsing and read straight after by onMessageReceived. Both start empty, so the switch
     * matches no case until a parse succeeds, and on a JSON error they keep whatever they held
     * before.
     */
    String type = "", gcmMsg = "";

    /**
     * Values of the payload's "type" key; any other value falls through the switch and posts
     * nothing.
     */
    public static final String MSG = "announcement";
    public static final String UPDATE = "update";

    /**
     * Replaced by the installed versionName on each update message; this default stays only when
     * the package lookup fails.
     */
    String oldVersion = "1.9";

    /**
     * Called when message is received.
     *
     * @param from   SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        // A push may start the app without a screen: apply the stored language first.
        BaseActivity.changeLang(this, BaseActivity.configPrefs.getString("defaultLang", "hi"));

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        parsing(message);

        switch (type) {
            case MSG:
                sendAnnouncementNotification(gcmMsg);
                break;
            case UPDATE:
                // gcmMsg is compared as text, ignoring case: a pushed "2.1" against an installed
                // "2.1" posts nothing, while "2.10" against "2.1" notifies.
                try {
                    PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                    oldVersion = pinfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Only notify when the pushed version differs from the installed one
                if (!gcmMsg.equalsIgnoreCase(oldVersion))
                    sendUpdateNotification(getResources().getString(R.string.update_msg));
                break;
        }
    }

    /**
     * Every "<p>" and "</p>" is removed, so <p>{"type":"update","msgEn":"2.1","msgHi":"2.1"}</p>
     * becomes plain JSON. getString throws when a key is missing and the catch only logs it, so a
     * missing "type" leaves both fields as they were, and a missing message key updates type but
     * not gcmMsg.
     */
    public void parsing(String msg) {
        String s1 = msg.replace("<p>", "");
        String s2 = s1.replace("</p>", "");
        try {
            JSONObject object = new JSONObject(s2);

            // A static language flag picks msgHi over msgEn; type is read the same way in both
            // branches.
            if (HelperStatics.isHindi) {
                this.type = object.getString("type");
                this.gcmMsg = object.getString("msgHi");
            } else {
                this.type = object.getString("type");
                this.gcmMsg = object.getString("msgEn");
            }
        } catch (JSONException e) {
            Log.d("DevLog", e.getMessage());
        }
    }

    /**
     * Tapping opens the store page through ACTION_VIEW. FLAG_ONE_SHOT lets the pending intent fire
     * once, and setAutoCancel removes the notification on tap. Id 1 makes a new update notice
     * replace the last one while leaving an announcement in place.
     */
    private void sendUpdateNotification(String message) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.bravatro.ujjhrms&hl=en"));
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_update)
                .setContentTitle(getResources().getString(R.string.update_msg))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(1/* ID of notification */, notificationBuilder.build());
    }

    /**
     * Tapping opens MainActivity; FLAG_ACTIVITY_CLEAR_TOP closes any screens above an existing
     * MainActivity in the task. Id 0 makes each new announcement replace the one already shown
     * instead of stacking.
     */
    private void sendAnnouncementNotification(String message) {
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_announce)
                .setContentTitle(getResources().getString(R.string.notification_msg))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0/* ID of notification */, notificationBuilder.build());
    }
}
