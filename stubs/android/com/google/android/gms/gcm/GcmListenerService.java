// Stand-in for Google Cloud Messaging (not served here): a service that hands each delivered message intent to onMessageReceived.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Each start intent is one message: its "from" extra is the sender and its extras are the data.
 * The message is handled on the thread that starts the service (the main thread); the service
 * then stops itself for that start id.
 */
public abstract class GcmListenerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                Bundle data = extras != null ? extras : new Bundle();
                onMessageReceived(data.getString("from"), data);
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /** Called for each incoming message with the sender and the message's key/value data. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
