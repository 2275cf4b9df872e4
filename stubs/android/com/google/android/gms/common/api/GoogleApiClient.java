// Stand-in for Google Play services client (not served here): accepts connect/disconnect and does nothing.
package com.google.android.gms.common.api;

import android.content.Context;

/** A client that talks to nothing; connect() and disconnect() do nothing. */
public final class GoogleApiClient {

    private GoogleApiClient() {
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
