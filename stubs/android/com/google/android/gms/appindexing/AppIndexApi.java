// Stand-in for App Indexing (not served here): start/end of a user action; both accept the call and do nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/** Marks the start and end of a user action. */
public interface AppIndexApi {

    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}
