// Stand-in for Instance ID (not served here): gives tokens made on this device and kept in the app's SharedPreferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * One instance per app. Tokens are random UUIDs, one per (authorized entity, scope) pair, stored
 * so they stay the same until deleted. Nothing is sent anywhere.
 */
public final class InstanceID {

    private static final String PREFS = "stand_in_instance_id";
    private static final String KEY_ID = "id";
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

    /** This app instance's identifier, made on first use and kept. */
    public synchronized String getId() {
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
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

    public String getToken(String authorizedEntity, String scope) throws IOException {
        return getToken(authorizedEntity, scope, null);
    }

    /** Forgets the token, so the next getToken for this entity and scope makes a new one. */
    public synchronized void deleteToken(String authorizedEntity, String scope) throws IOException {
        if (!prefs.edit().remove(KEY_TOKEN + authorizedEntity + "|" + scope).commit()) {
            throw new IOException("could not delete the token");
        }
    }
}
