/*
 * Keeps the app's current position up to date in the background and hands each new fix to the rest
 * of the app. onCreate gets the location manager and raises the running flag. onStartCommand
 * registers this listener only once, with each provider the device has, and first passes on the
 * newest cached fix. onLocationChanged copies every fix into the shared fields of BaseActivity and
 * HelperStatics before broadcasting it, and onDestroy unregisters the listener and clears the
 * flag.
 */
package com.bravatro.ujjhrms;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bravatro.ujjhrms.utils.HelperStatics;

/**
 * The background location service MainActivity starts. It asks the platform for GPS and network
 * fixes (every 10 s, moved or not) and, for each fix, stores it as BaseActivity.mLastLocation and
 * sends a local "HELLO_WORLD" broadcast whose "location" extra is the Location (MainActivity
 * passes it to the work-area map). Starting it again while it runs changes nothing.
 */
public class AppBackServiceNew extends Service implements LocationListener {

    /**
     * The receiver must register this same action and read EXTRA_LOCATION, so both constants
     * change together with it.
     */
    public static final String ACTION_LOCATION = "HELLO_WORLD";
    public static final String EXTRA_LOCATION = "location";
    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 0f;

    private LocationManager locationManager;
    /**
     * Becomes true once at least one provider accepts the listener, so repeated starts register
     * nothing more; it stays false when none accepts, so a later start tries again.
     */
    private boolean requesting = false;

    @Override
    public void onCreate() {
        super.onCreate();
        HelperStatics.isAppBackServiceRunning = true;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HelperStatics.isAppBackServiceRunning = true;
        if (!requesting) {
            startUpdates();
        }
        // After the system kills the service, START_STICKY makes it recreate the service, possibly
        // with a null intent, which this method never reads.
        return START_STICKY;
    }

    private void startUpdates() {
        if (locationManager == null) {
            Log.e("AppLog", "AppBackServiceNew : no location manager");
            return;
        }
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        Location last = null;
        for (String provider : providers) {
            try {
                // Providers the device lacks are skipped, because requesting one would throw
                // IllegalArgumentException.
                if (!locationManager.getAllProviders().contains(provider)) {
                    continue;
                }
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                requesting = true;
                Location l = locationManager.getLastKnownLocation(provider);
                // Keeps the newer cached fix by timestamp: with GPS at time 1000 and network at
                // 5000, the network fix is kept.
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            } catch (SecurityException e) {
                Log.e("AppLog", "AppBackServiceNew : no location permission for " + provider);
            } catch (IllegalArgumentException e) {
                Log.e("AppLog", "AppBackServiceNew : " + provider + " : " + e.toString());
            }
        }
        // The last known position serves until the first fresh fix arrives.
        if (last != null && BaseActivity.mLastLocation == null) {
            // This seeds the position only while none is stored, so an older cached fix never
            // replaces a fresher fix on restart.
            onLocationChanged(last);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        // The shared fields are written before the broadcast, so a receiver that reads them sees
        // the same fix as the extra.
        BaseActivity.mLastLocation = location;
        BaseActivity.latitudeValue = location.getLatitude();
        BaseActivity.longitudeValue = location.getLongitude();
        HelperStatics.myLatitude = location.getLatitude();
        HelperStatics.myLongitude = location.getLongitude();

        Intent intent = new Intent(ACTION_LOCATION);
        intent.putExtra(EXTRA_LOCATION, location);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            try {
                // A single call unregisters the listener from every provider it was added to.
                locationManager.removeUpdates(this);
            } catch (SecurityException e) {
                Log.e("AppLog", "AppBackServiceNew : " + e.toString());
            }
        }
        requesting = false;
        HelperStatics.isAppBackServiceRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
