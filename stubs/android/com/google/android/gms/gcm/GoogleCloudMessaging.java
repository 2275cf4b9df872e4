// Stand-in for Google Cloud Messaging (not served here): the token scope constant used with InstanceID.getToken.
package com.google.android.gms.gcm;

/** Holds the scope string for messaging tokens. */
public final class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
