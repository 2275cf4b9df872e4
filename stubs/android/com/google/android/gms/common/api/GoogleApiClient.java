// Stand-in for Google Play services client (not served here): accepts connect/disconnect and only records the state.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A client that talks to nothing; connect() and disconnect() only flip its state. */
public final class GoogleApiClient {

    private final List<Api> apis;
    private boolean connected;

    private GoogleApiClient(List<Api> apis) {
        this.apis = Collections.unmodifiableList(new ArrayList<Api>(apis));
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The APIs this client was built with (not in the real API). */
    public List<Api> getApis() {
        return apis;
    }

    public static final class Builder {
        private final List<Api> apis = new ArrayList<Api>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
