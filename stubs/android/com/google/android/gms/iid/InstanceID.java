// Stand-in for Instance ID (not served here): gives tokens made on this device and kept in the app's SharedPreferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * One instance per app. Tokens are random UUIDs, one per (authorized entity, scope) pair, stored
 * so they stay the same. Nothing is sent anywhere.
 */
public final class InstanceID {

    private static final String PREFS = "stand_in_instance_id";
    private static final String KEY_TOKEN = "token|";
    private static InstanceID instance;

    private final SharedPreferences prefs;

    private InstanceID(Context appContext) {
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new InstanceID(app != null ? app : context);
        }
        return instance;
    }

    /** The stored token for this entity and scope, made and stored first if there is none. */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras)
            throws IOException {
        if (authorizedEntity == null || scope == null) {
            throw new IllegalArgumentException("authorizedEntity and scope must not be null");
        }
        String key = KEY_TOKEN + authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            if (!prefs.edit().putString(key, token).commit()) {
                throw new IOException("could not store the token");
            }
        }
        return token;
    }
}
