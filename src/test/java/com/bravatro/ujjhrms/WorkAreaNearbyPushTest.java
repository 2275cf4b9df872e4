/*
 * Covers the work area map and its duty area, the nearby-places search, and push messages, all
 * under Robolectric. Location tests enable GPS on the shadow LocationManager and start the
 * location service with the intent that Main used. They then feed fixes 11 seconds of looper time
 * apart and count the geofence broadcasts the app sends. Nearby tests open the search screen in
 * English and make its window visible and focused so that suggestions can pop up. Push tests run
 * the GCM listener service on a built message and inspect the notification posted under a given
 * id. The sign-in helpers and pumping come from the shared test base.
 */
package com.bravatro.ujjhrms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravatro.ujjhrms.gcm.MyGcmListenerService;
import com.bravatro.ujjhrms.gcm.RegistrationIntentService;
import com.bravatro.ujjhrms.utils.DelayAutoCompleteTextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Work area and location, nearby places, push messages. */
public class WorkAreaNearbyPushTest extends AppTestBase {

    /**
     * The action of the broadcast the app sends on each crossing of the duty area boundary;
     * crossings() counts broadcasts carrying it.
     */
    private static final String GEOFENCE = "com.bravatro.ujjhrms.ACTION_RECEIVE_GEOFENCE";

    @Test
    public void workAreaShowsTheDutyAreaAndTellsEachCrossingOnce() throws Exception {
        // The map page must list the duty area, and the count of geofence broadcasts rises by
        // exactly one on entering and by one more on leaving.
        MainActivity main = signInWithDutyArea();
        LocationManager lm = startLocationService(main);
        Fragment map = openWorkArea(main);
        assertTrue(textOf(map.getView()).contains("Ramghat bank"));
        assertTrue(textOf(map.getView()).contains("Polygons: 1"));

        feed(lm, 23.1900, 75.7700); // outside, where the page assumes one starts: no notice
        assertEquals(0, crossings());
        feed(lm, 23.1866, 75.7661);
        assertEquals("ड्यूटी क्षेत्र के अंदर", ShadowToast.getTextOfLatestToast()); // the stored language: Hindi
        assertTrue(textOf(map.getView()).contains("23.18660, 75.76610"));
        feed(lm, 23.1870, 75.7665);
        // A second fix inside the area leaves the count at 1, so staying inside does not count as
        // a new crossing.
        assertEquals(1, crossings());
        feed(lm, 23.1800, 75.7600);
        assertEquals("ड्यूटी क्षेत्र के बाहर", ShadowToast.getTextOfLatestToast());
        assertEquals(2, crossings());
        // Once the position is outside, the earlier inside coordinates no longer appear on the
        // page.
        assertFalse(textOf(map.getView()).contains("23.18660, 75.76610"));
        // a page opened after the last fix gets the next one while the user stands still
        map = openWorkArea(main);
        feed(lm, 23.1800, 75.7600);
        assertTrue(textOf(map.getView()).contains("23.18000, 75.76000"));
        // coming back to the page keeps its one map
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_emp_dashboard));
        page(main, "empDashboard");
        main.onBackPressed();
        page(main, "mapFrag");
        // Counts the child fragments of the same page instance that was opened before going home
        // and coming back.
        assertEquals(1, map.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void aMapPageThatNeverGotItsMapSkipsLocations() throws Exception {
        MainActivity main = signInWithDutyArea();
        LocationManager lm = startLocationService(main);
        openWorkArea(main);
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_emp_dashboard));
        page(main, "empDashboard");
        // The app is reopened after the system ended it: the work area page is restored on the
        // back stack, where onMapReady never runs.
        Bundle saved = new Bundle();
        // Saves Main's state as the system would, and setup(saved) then builds a new Main from
        // that bundle with the map page on its back stack.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, saved);
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertNotNull(reopened.getSupportFragmentManager().findFragmentByTag("mapFrag"));
        feed(lm, 23.1866, 75.7661);
        // The fix still reaches BaseActivity.mLastLocation, so location handling carries on while
        // the restored page has no map.
        assertEquals(23.1866, BaseActivity.mLastLocation.getLatitude(), 1e-9);
    }

    @Test
    public void noDutyAreaAndNoFileEachShowTheirMessage() throws Exception {
        MainActivity main = signInWithDutyArea();
        // The file is deleted while its stored path remains, so the first message is the
        // missing-file one; removing the path afterwards gives the no-area message.
        new File(main.getFilesDir(), "duty.kml").delete();
        openWorkArea(main);
        assertEquals(main.getString(R.string.no_duty_file), toast());
        BaseActivity.uPrefs.edit().remove("kml_file_path").commit();
        openWorkArea(main);
        assertEquals(main.getString(R.string.no_duty_area), toast());
    }

    @Test
    public void aPickedPlaceIsShownOnTheMapWithItsDetails() throws Exception {
        NavigationNearByPlace nav = openNearby();
        ((Spinner) nav.findViewById(R.id.navCatSpin)).setSelection(2); // Ghat
        pumpFor(100);
        DelayAutoCompleteTextView search = type(nav, "Ram");
        // Typing "Ram" must offer Ramghat as the first suggestion.
        assertEquals("Ramghat", firstRow(search));
        search.setListSelection(0);
        // Selecting row 0 and completing fills the field the way a tap on the suggestion would.
        search.performCompletion();
        pumpFor(200);
        String details = ((TextView) nav.findViewById(R.id.navPlaceDetails)).getText().toString();
        assertTrue(details, details.contains("Ramghat") && details.contains("Shipra east bank"));
        String shown = textOf(nav.findViewById(R.id.navMapContainer));
        // The map container must show a marker, with coordinates written to five decimals, for
        // example 23.1869 as "23.18690".
        assertTrue(shown, shown.contains("Marker") && shown.contains("23.18690, 75.76670"));
    }

    @Test
    public void aNameWithNoMatchShowsTheNoResultRow() throws Exception {
        NavigationNearByPlace nav = openNearby();
        DelayAutoCompleteTextView search = type(nav, "Zzq");
        assertEquals("No Result found", firstRow(search));
        // the row shown is changed only on the UI thread while the next search runs
        ((android.widget.Filterable) search.getAdapter()).getFilter().filter("Zzqx");
        // The test thread sleeps instead of pumping the main looper, so an update posted to the UI
        // thread has not run yet and the adapter must still hold its single row.
        Thread.sleep(300);
        assertEquals(1, search.getAdapter().getCount());
    }

    @Test
    public void anAnnouncementOpensMainInTheStoredLanguage() throws Exception {
        BaseActivity.configPrefs.edit().putString("defaultLang", "hi").commit();
        // With Hindi stored, both the title and the text must come out in Hindi, and the
        // notification must open Main.
        Notification n = push("{\"type\":\"announcement\",\"msgEn\":\"Gate 4 closed\",\"msgHi\":\"द्वार 4 बंद\"}", 0);
        assertEquals("नई घोषणा", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("द्वार 4 बंद", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void anUpdateOpensTheStoreOnlyForAnotherVersion() throws Exception {
        BaseActivity.configPrefs.edit().putString("defaultLang", "en_IN").commit();
        // The message is wrapped in a paragraph tag; the 1.0 message posts nothing under id 1,
        // while the 2.0 message posts a notification that opens the store page for this app.
        assertNull(push("<p>{\"type\":\"update\",\"msgEn\":\"1.0\",\"msgHi\":\"1.0\"}</p>", 1));
        Notification n = push("<p>{\"type\":\"update\",\"msgEn\":\"2.0\",\"msgHi\":\"2.0\"}</p>", 1);
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertTrue(opens.getDataString().contains("details?id=com.bravatro.ujjhrms"));
    }

    @Test
    public void mainGetsTheTokenKeptAndBootIsHeard() throws Exception {
        MainActivity main = signIn("9826000005", "Ujjain@05");
        // startedBy finds the intent Main used to start the registration service, which then runs
        // one start command.
        Robolectric.buildService(RegistrationIntentService.class, startedBy(main, RegistrationIntentService.class))
                .create().startCommand(0, 1);
        pumpUntil("token", () -> !BaseActivity.uPrefs.getString(RegistrationIntentService.GCM_TOKEN, "").isEmpty());
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Exactly one receiver inside the app's package must answer BOOT_COMPLETED.
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(boot, 0).size());
    }

    // ---- helpers

    private MainActivity signInWithDutyArea() throws Exception {
        // Signs in as staff and waits until the duty KML exists in the files directory and its
        // path is stored; both are required, so a test never starts with only one of them.
        MainActivity main = signIn("9826000005", "Ujjain@05");
        page(main, "empDashboard");
        final File kml = new File(main.getFilesDir(), "duty.kml");
        pumpUntil("duty KML", () -> kml.exists() && !BaseActivity.uPrefs.getString("kml_file_path", "").isEmpty());
        return main;
    }

    private static LocationManager startLocationService(MainActivity main) {
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled before the service is created, and the service runs with the intent Main
        // started it with.
        Robolectric.buildService(AppBackServiceNew.class, startedBy(main, AppBackServiceNew.class)).create().startCommand(0, 1);
        return lm;
    }

    /** The intent with which Main started the given service. */
    private static Intent startedBy(MainActivity main, Class<?> service) {
        Intent i;
        // Drains Main's started-service queue until it reaches the wanted class; intents for other
        // services are discarded, and if the queue runs out i is null and the assert fails.
        while ((i = shadowOf(main.getApplication()).getNextStartedService()) != null
                && !service.getName().equals(i.getComponent().getClassName())) {
        }
        assertNotNull("Main starts " + service.getSimpleName(), i);
        return i;
    }

    private static Fragment openWorkArea(MainActivity main) throws Exception {
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_workArea));
        Fragment f = page(main, "mapFrag");
        pumpFor(100);
        return f;
    }

    private static void later(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static Location at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Each fix is a GPS fix with 5 m accuracy, stamped with the current wall-clock time and
        // elapsed-realtime time.
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private static void feed(LocationManager lm, double lat, double lng) throws Exception {
        // The 11 s step clears that 10 s interval with 1 s to spare before the fix is simulated,
        // and the 50 ms pump afterwards lets the app handle it.
        later(11000); // the service asks for a fix at most every 10 s
        shadowOf(lm).simulateLocation(at(lat, lng));
        pumpFor(50);
    }

    private static int crossings() {
        int n = 0;
        // The shadow application keeps every broadcast sent so far, so the count is cumulative
        // across the whole test.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += GEOFENCE.equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    private static String toast() {
        // Reads the text view with id text inside the latest toast's own view, rather than the
        // shadow's recorded toast text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private NavigationNearByPlace openNearby() throws Exception {
        MainActivity main = signIn("9826000005", "Ujjain@05");
        // English is set before the screen opens, so suggestion rows read in English, for example
        // "No Result found".
        BaseActivity.changeLang(main, "en_IN");
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_navMap));
        later(500);
        NavigationNearByPlace n = follow(main, NavigationNearByPlace.class);
        // The host leaves every window hidden and unfocused; the person sees and touches this one.
        Object root = n.getWindow().getDecorView().getViewRootImpl();
        // Both hidden ViewRootImpl methods are called by reflection to mark the window visible and
        // focused.
        ReflectionHelpers.callInstanceMethod(root, "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(root, "windowFocusChanged", ClassParameter.from(boolean.class, true));
        return n;
    }

    private static DelayAutoCompleteTextView type(NavigationNearByPlace nav, String text) throws Exception {
        final DelayAutoCompleteTextView search = (DelayAutoCompleteTextView) nav.findViewById(R.id.navSearchTxt);
        search.requestFocus();
        search.setText(text);
        // Moving the clock 750 ms lets the delayed search run; the wait then needs the popup to be
        // showing with at least one row.
        later(750);
        pumpUntil("suggestions", () -> search.isPopupShowing() && search.getAdapter().getCount() > 0);
        return search;
    }

    private static String firstRow(DelayAutoCompleteTextView search) {
        ListAdapter a = search.getAdapter();
        // Inflates row 0 with no recycled view and a throwaway FrameLayout as its parent, then
        // reads its question text.
        View row = a.getView(0, null, new FrameLayout(search.getContext()));
        return ((TextView) row.findViewById(R.id.question)).getText().toString();
    }

    private static Notification push(String message, int id) {
        Intent msg = new Intent().putExtra("from", "402836145217").putExtra("message", message);
        Robolectric.buildService(MyGcmListenerService.class, msg).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification returns the notification posted under the given id, or null when none
        // was posted, as the update test relies on.
        return shadowOf(nm).getNotification(id);
    }
}
