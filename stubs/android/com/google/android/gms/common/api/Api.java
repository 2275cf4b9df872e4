// Stand-in for Google Play services client APIs (not served here): names an API that a GoogleApiClient can be built with.
package com.google.android.gms.common.api;

/** An API handle; only its name is kept. */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Api{" + name + "}";
    }
}
