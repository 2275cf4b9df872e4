// Stand-in for Google Play services client APIs (not served here): names an API that a GoogleApiClient can be built with.
package com.google.android.gms.common.api;

/** An API handle. */
public final class Api {
}
