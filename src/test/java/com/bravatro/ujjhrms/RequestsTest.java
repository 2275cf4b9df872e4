/*
 * Robolectric tests that drive the app's request screens against a stub HTTP server. They cover
 * list paging and filters, opening a request, transferring it, resolving and re-opening it,
 * raising a new one with a place and a photo, and the map of listed requests. Most tests sign in,
 * open a screen through the navigation drawer, act on its views, then wait on fragments, adapters
 * or the progress dialog before checking text. Some tests first rebuild the server's data from a
 * temporary copy of the seed files with extra JSON added. A shadow geocoder puts each location in
 * Ujjain or Indore, and static state (the server handle and BaseActivity.mLastLocation) is reset
 * after every test.
 */
package com.bravatro.ujjhrms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravatro.ujjhrms.fragments.RequestListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import stubserver.StubServer;

/** The request list, its details (transfer, resolve, re-open), raising a request, the map. */
@Config(shadows = RequestsTest.UjjainGeocoder.class)
public class RequestsTest extends AppTestBase {

    /** The device's geocoder: places within about 20 km of Ujjain's centre are in Ujjain, others in Indore. */
    @Implements(Geocoder.class)
    public static class UjjainGeocoder {
        /**
         * Whatever max is asked for, the answer is one address, chosen only by the coordinates.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.ENGLISH);
            // Both coordinates must fall within 0.2 degrees of the centre. For 23.1869, 75.7667
            // the differences are 0.0069 and 0.0133, so the answer is Ujjain. For 22.7196, 75.8577
            // the latitude differs by 0.4604, so the answer is Indore.
            boolean ujjain = Math.abs(lat - 23.18) < 0.2 && Math.abs(lng - 75.78) < 0.2;
            a.setLocality(ujjain ? "Ujjain" : "Indore");
            a.setPostalCode(ujjain ? "456006" : "452001");
            a.setCountryName("India");
            // The returned list is immutable, so the app gets exactly this single address.
            return Collections.singletonList(a);
        }
    }

    /** Every test starts from the seed data, with no device location known. */
    @After
    public void freshData() {
        stopServer();
        // mLastLocation is static. A fix left by signInAt or moveTo would otherwise carry into the
        // next test, which would then pass or fail the Ujjain-only check on the previous test's
        // position.
        BaseActivity.mLastLocation = null;
    }

    @Test
    public void requestListPagesAndFilters() throws Exception {
        // User 01 sees 26 requests in pages of 20. The toolbar shows the shown range against the
        // total, "1 - 20 / 26", and the next page holds rows 21 to 26.
        MainActivity main = signInEn("01");
        RequestListFragment list = openList(main);
        assertEquals(20, rows(list));
        assertTrue(MainActivity.toolbar.getTitle().toString().contains("1 - 20 / 26"));
        // Upper-casing the row makes the check indifferent to how the AM/PM marker is cased.
        assertTrue(row(list, "1012").toUpperCase(Locale.ROOT).contains("27-04-2016, 12:17 PM"));
        pull(list, SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals(6, rows(list));
        assertTrue(shown(list).contains("1001"));
        assertTrue(MainActivity.toolbar.getTitle().toString().contains("21 - 26 / 26"));
        pull(list, SwipyRefreshLayoutDirection.TOP);
        assertEquals(20, rows(list));
        assertTrue(MainActivity.toolbar.getTitle().toString().contains("1 - 20 / 26"));

        // Each filter is put back to its "all" entry before the next one is tried, so each count
        // reflects one filter alone. The exception is the sector filter, which narrows the zone's
        // 12 rows to 5.
        choose(list, R.id.statusSpin, "New");
        find(list);
        assertEquals(9, rows(list));
        assertFalse(shown(list).contains("Resolved"));
        choose(list, R.id.statusSpin, "All Statuses");
        choose(list, R.id.departSpin, "Electricity");
        find(list);
        assertEquals(5, rows(list));
        assertFalse(shown(list).contains("Health"));
        choose(list, R.id.departSpin, list.getString(R.string.select_department));
        choose(list, R.id.zSpinner, "Mahakal Zone");
        find(list);
        assertEquals(12, rows(list));
        choose(list, R.id.sSpinner, "Mahakal Sector");
        find(list);
        assertEquals(5, rows(list));
        choose(list, R.id.zSpinner, list.getString(R.string.select_zone));
        ((TextView) list.getView().findViewById(R.id.searchBar)).setText("1005");
        find(list);
        assertEquals(1, rows(list));
        assertTrue(shown(list).contains("1005"));

        // A pull that gets no answer stops spinning.
        SwipyRefreshLayout swipe = (SwipyRefreshLayout) list.getView().findViewById(R.id.swipeRefreshLayout);
        // With the server stopped the refresh call cannot be answered. onRefresh is called
        // directly rather than through pull(), because no new adapter ever arrives for pull() to
        // wait on.
        stopServer();
        // Turning the spinner on by hand stands in for the gesture, so the final assertion shows
        // that the app itself switched it off.
        swipe.setRefreshing(true);
        list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        settle();
        assertEquals(list.getString(R.string.no_response), toast());
        assertFalse(swipe.isRefreshing());
    }

    /** Opening a request assigned to me alone marks it in progress, even one with no status; one shared with another stays as it is. */
    @Test
    public void openingMyOwnRequestMarksItInProgress() throws Exception {
        // The extra request carries no cmpl_status_id and is assigned to employee 15, who is then
        // signed in.
        withRequests("{cmpl_id: '1000', service_id: '301', cmpl_type: '3', location_id: '506', dept_id: '3',"
                + " cmpl_descr: 'Phoned in', cmpl_raised_date: '2016-04-21 09:00:00', cmpl_raised_by: '13', complaintAssignEmpId: '15'}");
        MainActivity main = signInEn("15");
        RequestListFragment list = openList(main);
        // Neither step goes through find(), so this count depends only on what the list does with
        // the status choice and typed text by itself.
        choose(list, R.id.statusSpin, "Transferred");
        ((TextView) list.getView().findViewById(R.id.searchBar)).setText("1016");
        assertEquals(1, rows(list));
        choose(list, R.id.statusSpin, "All Statuses");
        // Both requests are opened before either status is checked, so visiting the second one
        // cannot undo the change to the first.
        open(main, list, "1016");
        open(main, list = backToList(main), "1005");
        list = backToList(main);
        ((TextView) list.getView().findViewById(R.id.searchBar)).setText("1016");
        find(list);
        assertTrue(shown(list).contains("In Progress"));
        ((TextView) list.getView().findViewById(R.id.searchBar)).setText("1005");
        find(list);
        assertTrue(shown(list).contains("Transferred"));
        ((TextView) list.getView().findViewById(R.id.searchBar)).setText("1000");
        find(list);
        // Request 1000 started with no status; opening it must still give it In Progress.
        open(main, list, "1000");
        list = backToList(main);
        ((TextView) list.getView().findViewById(R.id.searchBar)).setText("1000");
        find(list);
        assertTrue(shown(list).contains("In Progress"));
    }

    @Test
    public void detailsTransferResolveAndReopen() throws Exception {
        MainActivity main = signInEn("01");
        RequestListFragment list = openList(main);
        Fragment dtl = open(main, list, "1022");
        assertEquals("1022", text(dtl, R.id.dtlId));
        // The regex drops everything up to the last "/ ". A text such as "Sanitation / Toilet
        // needs cleaning" therefore compares as "Toilet needs cleaning".
        assertEquals("Toilet needs cleaning", text(dtl, R.id.dtlService).replaceAll(".*/ ", ""));

        // employees ticked before a switch to another department and back are not sent
        Fragment dlg = transferDialog(main, dtl);
        dlg.getView().findViewById(R.id.multySpin).performClick();
        // The item index and id passed are both 1, the second employee in the list, and the
        // positive button confirms the choice.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dlg.getView().findViewById(R.id.rButtonTwo).performClick();
        // Advancing the main looper's clock by 400 ms runs the work the radio switch posted before
        // the next click.
        idleFor(400);
        dlg.getView().findViewById(R.id.rButtonOne).performClick();
        ((TextView) dlg.getView().findViewById(R.id.transDesc)).setText("Two sweepers needed");
        dlg.getView().findViewById(R.id.transBtn).performClick();
        pumpFor(500);
        // After 500 ms the dialog is still added, so nothing was sent: the tick made before the
        // switch did not survive it.
        assertTrue(dlg.isAdded());

        // to two employees of the department, chosen in the multi-spinner after another
        // department was picked and given up
        dlg.getView().findViewById(R.id.rButtonTwo).performClick();
        idleFor(400);
        choose(dlg, R.id.depSpin, "Electricity");
        dlg.getView().findViewById(R.id.rButtonOne).performClick();
        dlg.getView().findViewById(R.id.multySpin).performClick();
        AlertDialog multi = ShadowAlertDialog.getLatestAlertDialog();
        // Employee names are read from the dialog itself, so the assertions do not depend on the
        // seed's names.
        CharSequence[] names = shadowOf(multi).getItems();
        multi.getListView().performItemClick(null, 0, 0);
        multi.getListView().performItemClick(null, 2, 2);
        multi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pumpFor(100);
        // The multi-spinner shows the ticked names in list order, joined by ", ".
        assertEquals(names[0] + ", " + names[2], text(dlg, R.id.multySpin));
        ((TextView) dlg.getView().findViewById(R.id.transDesc)).setText("Two sweepers needed");
        list = transfer(main, dlg);
        String row = row(list, "1022");
        assertTrue(row, row.contains("Transferred") && row.contains(names[0]) && row.contains(names[2]));
        // Electricity was picked and then given up, so it must not appear as the target.
        assertFalse(row, row.contains("Electricity"));

        // to another department
        dlg = transferDialog(main, open(main, list, "1011"));
        dlg.getView().findViewById(R.id.rButtonTwo).performClick();
        // The wait lets the department spinner be filled before "Electricity" is chosen.
        idleFor(400);
        choose(dlg, R.id.depSpin, "Electricity");
        ((TextView) dlg.getView().findViewById(R.id.transDesc)).setText("Lights out");
        list = transfer(main, dlg);
        row = row(list, "1011");
        assertTrue(row, row.contains("Transferred") && row.contains("Electricity"));

        // resolve with a comment and a photo from the camera
        dtl = open(main, list, "1025");
        dtl.getView().findViewById(R.id.dtlPhotoBtn).performClick();
        // Item 0 is the camera, so the photo name comes from the file the camera was told to
        // write.
        attachPhoto(main, 0);
        assertTrue(text(dtl, R.id.dtlPhotoNem).endsWith(".jpeg"));
        ((TextView) dtl.getView().findViewById(R.id.dtlComment)).setText("Cleaned");
        // statusChange returns only after the detail page has left and the list shows rows again.
        list = statusChange(main, dtl, R.id.dtlResolveBtn);
        assertTrue(row(list, "1025").contains("Resolved"));
        dtl = open(main, list, "1025");
        // startsWith allows the resolution field to show more after the comment.
        assertTrue(text(dtl, R.id.dtlResolution).startsWith("Cleaned"));

        // re-open a resolved one: the comment is needed
        dtl = open(main, backToList(main), "1019");
        // Without a comment the re-open is refused on the page itself, and the required-field
        // error sits on the comment box.
        dtl.getView().findViewById(R.id.dtlReopenBtn).performClick();
        assertEquals(dtl.getString(R.string.error_field_required),
                ((TextView) dtl.getView().findViewById(R.id.dtlComment)).getError().toString());
        ((TextView) dtl.getView().findViewById(R.id.dtlComment)).setText("Still dirty");
        list = statusChange(main, dtl, R.id.dtlReopenBtn);
        assertTrue(row(list, "1019").contains("Re-opened"));
    }

    /**
     * A head (role 6) moves a request of a department with no staff to another department; the
     * dialog works too as the system rebuilds it, with the no-arg constructor.
     */
    @Test
    public void headTransfersARequestOfADepartmentWithoutStaff() throws Exception {
        // The data is rebuilt before sign-in, so every answer the app receives comes from the
        // restarted server.
        withEmptyPlaceTypeAndDepartment();
        MainActivity main = signInEn("02");
        RequestListFragment list = openList(main);
        ((TextView) list.getView().findViewById(R.id.searchBar)).setText("1000");
        find(list);
        // Request 1000 belongs to department 7, which has no staff. Only a department is chosen,
        // with no employees.
        Fragment dlg = transferDialog(main, open(main, list, "1000"));
        choose(dlg, R.id.depSpin, "Electricity");
        ((TextView) dlg.getView().findViewById(R.id.transDesc)).setText("Lights on the boats");
        list = transfer(main, dlg);
        ((TextView) list.getView().findViewById(R.id.searchBar)).setText("1000");
        find(list);
        assertTrue(row(list, "1000").contains("Electricity"));

        open(main, list, "1000");
        // A dialog built with the no-arg constructor is shown under the same tag that page() looks
        // up. It has to load its own lists, as transferDialog waits for.
        new com.bravatro.ujjhrms.fragments.DialogRequestTransfer().show(main.getSupportFragmentManager(), "dialogTransfer");
        dlg = page(main, "dialogTransfer");
        // The same wait transferDialog uses: the progress dialog closes once the transfer lists
        // have loaded.
        pumpUntil("transfer lists", () -> !BaseActivity.pd.isShowing());
        choose(dlg, R.id.depSpin, "Water Supply");
        ((TextView) dlg.getView().findViewById(R.id.transDesc)).setText("Pumps on the boats");
        list = transfer(main, dlg);
        ((TextView) list.getView().findViewById(R.id.searchBar)).setText("1000");
        find(list);
        assertTrue(row(list, "1000").contains("Water Supply"));
    }

    /**
     * Restarts the server on the seed data plus a place type with no places (Ferry) and request
     * 1000 of a department with no staff (7).
     */
    private static void withEmptyPlaceTypeAndDepartment() throws Exception {
        // The empty location_id gives request 1000 no place, and dept_id '7' ties it to the
        // staffless department.
        Path to = seedWithRequests("{cmpl_id: '1000', service_id: '101', cmpl_type: '1', location_id: '', dept_id: '7',"
                + " cmpl_descr: 'Boats unlit', cmpl_status_id: '4', cmpl_raised_date: '2016-04-21 09:00:00', cmpl_raised_by: '13'}");
        Path masters = to.resolve("masters.json");
        // masters.json is read as one object, the new place type is appended to its location_types
        // array, and the whole file is written back.
        JsonObject m = JsonParser.parseString(new String(Files.readAllBytes(masters), StandardCharsets.UTF_8)).getAsJsonObject();
        // The new type gets only an English and a Hindi name.
        m.getAsJsonArray("location_types").add(JsonParser.parseString("{location_type_en: 'Ferry', location_type_hi: 'नौका'}"));
        Files.write(masters, m.toString().getBytes(StandardCharsets.UTF_8));
        restartOn(to);
    }

    @Test
    public void raiseRequest() throws Exception {
        // These coordinates fall inside the geocoder's Ujjain box.
        MainActivity main = signInAt("05", 23.1869, 75.7667);
        Fragment raise = openRaise(main);
        // the form shown again after another page lists each service once
        openList(main);
        // Popping the back stack returns to the raise form. Its view is rebuilt, so the wait below
        // looks for a fresh view whose service spinner has an adapter.
        main.getSupportFragmentManager().popBackStack();
        pumpUntil("raise form again", () -> raise.getView() != null
                && ((Spinner) raise.getView().findViewById(R.id.serSpinOne)).getAdapter() != null);
        choose(raise, R.id.serSpinOne, "Sanitation");
        choose(raise, R.id.subSpinOne, "Toilet needs cleaning");
        chooseLocation(raise, "Ghat", "Ramghat");
        ((TextView) raise.getView().findViewById(R.id.compDesc)).setText("No water in the toilets");
        raise.getView().findViewById(R.id.photoBtn).performClick();
        attachPhoto(main, 0);
        raise.getView().findViewById(R.id.regBtn).performClick();
        // The toast carries the new request's number, 1027, which the list and detail checks then
        // look up.
        pumpUntil("raise answer", () -> toast().contains("No. 1027"));

        RequestListFragment list = openList(main);
        String row = row(list, "1027");
        assertTrue(row, row.contains("New") && row.contains("Sanitation"));
        Fragment dtl = open(main, list, "1027");
        // The detail page shows the place as its type and name, joined by ": ".
        assertEquals("Ghat: Ramghat", text(dtl, R.id.dtlLocation));
        assertEquals("No water in the toilets", text(dtl, R.id.dtlDesc));
    }

    /** A raise answered after going back to a request's page leaves that page's photo alone. */
    @Test
    public void raiseAnsweredAfterGoingBack() throws Exception {
        MainActivity main = signInAt("05", 23.1869, 75.7667);
        Fragment dtl = open(main, openList(main), "1022");
        dtl.getView().findViewById(R.id.dtlPhotoBtn).performClick();
        // This photo, taken on the detail page of 1022, is the only file expected in the photo
        // folder at the end.
        attachPhoto(main, 0);
        Fragment raise = openRaise(main);
        choose(raise, R.id.serSpinOne, "Sanitation");
        choose(raise, R.id.subSpinOne, "Toilet needs cleaning");
        chooseLocation(raise, "Ghat", "Ramghat");
        ((TextView) raise.getView().findViewById(R.id.compDesc)).setText("No water in the toilets");
        // The raise form has no photo. Its answer is left to arrive after the back navigation
        // below.
        raise.getView().findViewById(R.id.regBtn).performClick();
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        // The server did receive the raise, with the typed description.
        assertEquals("No water in the toilets", server.lastRequest("ComplaintSaveAPI").get("cmpl_descr").getAsString());
        File[] photos = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "HRMS/ComplaintResolve").listFiles();
        // listFiles gives null when the folder is missing, which counts as zero. Exactly one file
        // means the detail page's photo was neither removed nor joined by another.
        assertEquals(1, photos == null ? 0 : photos.length);
    }

    /**
     * Others branch; outside Ujjain, an empty description and an unchosen place are refused, a place
     * type with no places too, and the server's refusal of a blank description.
     */
    @Test
    public void raiseOthersAndItsRefusals() throws Exception {
        withEmptyPlaceTypeAndDepartment();
        // 22.7196 is 0.46 degrees from the Ujjain centre, so the geocoder answers Indore.
        MainActivity main = signInAt("05", 22.7196, 75.8577);
        Fragment raise = openRaise(main);
        choose(raise, R.id.serSpinOne, "Others");
        choose(raise, R.id.serOtherSpinOne, "Lost and Found");
        choose(raise, R.id.subSpinOne, "Lost person");
        // a place type with no places is refused, and the form is free again
        choose(raise, R.id.locSpin, "Ferry");
        // Choosing a type with no places shows and then dismisses the progress dialog. Waiting for
        // it to close shows the form is usable again.
        pumpUntil("place type refused", () -> !BaseActivity.pd.isShowing());
        chooseLocation(raise, "Hospital", "Mela hospital Ramghat");
        // a picture the gallery has no row for attaches nothing
        raise.getView().findViewById(R.id.photoBtn).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Id 999 was never inserted into the media store, so the gallery's answer points at no row
        // and no photo name is set.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999")));
        assertEquals("", text(raise, R.id.photoNem));
        raise.getView().findViewById(R.id.photoBtn).performClick();
        attachPhoto(main, 1);
        assertTrue(text(raise, R.id.photoNem).endsWith(".jpeg"));
        ((TextView) raise.getView().findViewById(R.id.compDesc)).setText("Child missing");
        View reg = raise.getView().findViewById(R.id.regBtn);
        reg.performClick();
        // Every field is filled, so the refusal is for the location alone.
        assertEquals(raise.getString(R.string.only_ujjain), toast());

        // 23.1858, 75.7690 is within 0.006 and 0.011 degrees of the centre. moveTo waits until the
        // app has stored the new latitude.
        moveTo(23.1858, 75.7690);
        ((TextView) raise.getView().findViewById(R.id.compDesc)).setText("");
        reg.performClick();
        assertEquals(raise.getString(R.string.formError), toast());
        ((TextView) raise.getView().findViewById(R.id.compDesc)).setText("Child missing");
        choose(raise, R.id.locDtlSpin, raise.getString(R.string.select_option));
        reg.performClick();
        assertEquals(raise.getString(R.string.formError), toast());
        choose(raise, R.id.locDtlSpin, "Mela hospital Ramghat");
        // the server refuses a description of spaces; the form can be sent again
        ((TextView) raise.getView().findViewById(R.id.compDesc)).setText("   ");
        reg.performClick();
        pumpUntil("refusal", () -> toast().startsWith("Please describe"));
        ((TextView) raise.getView().findViewById(R.id.compDesc)).setText("Child missing");
        reg.performClick();
        pumpUntil("raise answer", () -> toast().contains("No. 1027"));
        String row = row(openList(main), "1027");
        assertTrue(row, row.contains("Lost and Found"));
    }

    /** One marker per listed request with a place; one without a place gets none, and alone no map button. */
    @Test
    public void requestsOnAMap() throws Exception {
        // The extra request has no place, so user 01 now has 27 requests and the second page holds
        // 7 rows.
        withRequestWithoutPlace();
        MainActivity main = signInEn("01");
        RequestListFragment list = openList(main);
        View fab = list.getView().findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // The first page's 20 rows all have places, giving 20 markers.
        assertEquals(20, markers(main));
        list = backToList(main);
        pull(list, SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals(7, rows(list));
        list.getView().findViewById(R.id.fab).performClick();
        // Seven rows but six markers: request 1000 gets none.
        assertEquals(6, markers(main));
        list = backToList(main);
        ((TextView) list.getView().findViewById(R.id.searchBar)).setText("1000");
        find(list);
        assertEquals(1, rows(list));
        // The only row has no place, so the map button is hidden.
        assertEquals(View.GONE, list.getView().findViewById(R.id.fab).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity signInEn(String nn) throws Exception {
        // The language is set before sign-in, so labels match the English strings the tests look
        // for. For "01" the credentials are 9826000001 and Ujjain@01.
        BaseActivity.configPrefs.edit().putString("defaultLang", "en_IN").commit();
        return signIn("98260000" + nn, "Ujjain@" + nn);
    }

    /** Signs in with the device at the given place, as the app's location service reports it. */
    private static MainActivity signInAt(String nn, double lat, double lng) throws Exception {
        // Permission is granted before sign-in, and the last known GPS fix is set before the
        // service runs. Robolectric only records started services, so the service is created and
        // started here by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = signInEn(nn);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, place(lat, lng));
        Robolectric.buildService(AppBackServiceNew.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()).create().startCommand(0, 1);
        return main;
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location place(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    private static void moveTo(double lat, double lng) throws Exception {
        shadowOf(locationManager()).simulateLocation(place(lat, lng));
        // An exact double comparison works because the same latitude value passes through
        // unchanged.
        pumpUntil("location", () -> BaseActivity.mLastLocation.getLatitude() == lat);
    }

    private static RequestListFragment openList(MainActivity main) throws Exception {
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_reqlist));
        return listShown(main);
    }

    private static RequestListFragment listShown(MainActivity main) throws Exception {
        RequestListFragment list = (RequestListFragment) page(main, "reqListFrag");
        // Only an adapter with at least one row is accepted, so an empty list is never taken as
        // loaded.
        pumpUntil("list", () -> rv(list).getAdapter() != null && rows(list) > 0);
        pumpFor(100);
        return list;
    }

    private static RequestListFragment backToList(MainActivity main) throws Exception {
        // popBackStack is asynchronous; the waiting in listShown covers the transition.
        main.getSupportFragmentManager().popBackStack();
        return listShown(main);
    }

    private static RecyclerView rv(Fragment list) {
        return (RecyclerView) list.getView().findViewById(R.id.listView1);
    }

    private static int rows(Fragment list) {
        return rv(list).getAdapter().getItemCount();
    }

    /** Runs the action and waits for the list to show the server's answer. */
    private static void reload(Fragment list, Runnable action) throws Exception {
        // The adapter's identity is the signal. The app must install a new adapter object for each
        // answer, or this wait never ends.
        Object before = rv(list).getAdapter();
        action.run();
        pumpUntil("list reload", () -> rv(list).getAdapter() != before);
        pumpFor(100);
    }

    /** A pull on the list: up from the bottom for the next page, down from the top for the previous. */
    private static void pull(RequestListFragment list, SwipyRefreshLayoutDirection direction) throws Exception {
        reload(list, () -> list.onRefresh(direction));
    }

    private static void find(Fragment list) throws Exception {
        reload(list, () -> list.getView().findViewById(R.id.findBtn).performClick());
    }

    /** The text of every row, laid out at once. */
    private static String shown(Fragment list) {
        RecyclerView r = rv(list);
        // A 40000-pixel-tall layout makes the RecyclerView bind every row at once, not just those
        // a screen would show.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 40000);
        return textOf(r);
    }

    private static View rowView(Fragment list, String id) {
        shown(list);
        RecyclerView r = rv(list);
        for (int i = 0; i < r.getChildCount(); i++) {
            TextView cId = (TextView) r.getChildAt(i).findViewById(R.id.cId);
            // Rows are matched on the exact text of their id view. A missing row fails with the
            // text of all rows, to aid diagnosis.
            if (id.equals(cId.getText().toString())) {
                return r.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + id + " in\n" + textOf(r));
    }

    private static String row(Fragment list, String id) {
        return textOf(rowView(list, id));
    }

    private static Fragment open(MainActivity main, Fragment list, String id) throws Exception {
        rowView(list, id).performClick();
        Fragment dtl = page(main, "reqDtlFrag");
        pumpFor(200);
        return dtl;
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Picks the spinner entry with this label and lets the app react. */
    private static void choose(Fragment f, int spinnerId, String label) throws Exception {
        Spinner s = (Spinner) f.getView().findViewById(spinnerId);
        // Spinners may be filled by later server answers, so the label is waited for. setSelection
        // then fires the app's listener, and the short pump lets it react.
        pumpUntil("entry " + label, () -> position(s.getAdapter(), label) >= 0);
        s.setSelection(position(s.getAdapter(), label));
        pumpFor(100);
    }

    private static int position(Adapter a, String label) {
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Items are compared through String.valueOf, so object items match on their toString.
            // The result is -1 when the label is absent or there is no adapter.
            if (label.equals(String.valueOf(a.getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // An empty string when no toast has been shown, so callers can use startsWith and contains
        // safely.
        return t == null ? "" : textOf(t.getView()).trim();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Fragment transferDialog(MainActivity main, Fragment dtl) throws Exception {
        dtl.getView().findViewById(R.id.dtlTransferBtn).performClick();
        Fragment dlg = page(main, "dialogTransfer");
        pumpUntil("transfer lists", () -> !BaseActivity.pd.isShowing());
        return dlg;
    }

    /** Sends the transfer: the dialog closes and the list shows the server's new state. */
    private static RequestListFragment transfer(MainActivity main, Fragment dlg) throws Exception {
        dlg.getView().findViewById(R.id.transBtn).performClick();
        // The dialog leaves only after a successful answer. A refused transfer keeps it added, as
        // the first case in detailsTransferResolveAndReopen shows.
        pumpUntil("transfer answer", () -> !dlg.isAdded());
        return listShown(main);
    }

    private static RequestListFragment statusChange(MainActivity main, Fragment dtl, int button) throws Exception {
        dtl.getView().findViewById(button).performClick();
        pumpUntil("status answer", () -> !dtl.isAdded());
        return listShown(main);
    }

    /**
     * Picks chooser item 0 (camera) or 1 (gallery) and answers as they do: the camera writes the
     * picture to the file it was given, the gallery hands back the address of a picture it holds.
     */
    private static void attachPhoto(MainActivity main, int item) throws Exception {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // The camera is asked for with an image-capture intent, and the gallery through a chooser.
        assertEquals(item == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_CHOOSER, asked.intent.getAction());
        Intent result = new Intent();
        // The camera item writes straight to the file named in the request's EXTRA_OUTPUT.
        String path = item == 0 ? ((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath() : null;
        if (item == 1) {
            ContentValues picture = new ContentValues();
            picture.put(MediaStore.Images.Media.DISPLAY_NAME, "ramghat.jpg");
            picture.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // For the gallery, a media-store row is created and its DATA column gives the file
            // path. Parent folders are made, since the file must then be written there.
            result.setData(main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture));
            try (Cursor c = main.getContentResolver().query(result.getData(), null, null, null, null)) {
                c.moveToFirst();
                path = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            new File(path).getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(path)) {
            // A blank 64 by 48 bitmap, compressed as JPEG at quality 90, stands as the picture the
            // app will read.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera's answer carries no data; the gallery's carries the new row's URI. The
        // 1.1-second clock advance runs the app's delayed handling of the result.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, result);
        idleFor(1100);
    }

    private static Fragment openRaise(MainActivity main) throws Exception {
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_raiseReq));
        Fragment raise = page(main, "reqRaiseFrag");
        pumpUntil("raise form", () -> ((Spinner) raise.getView().findViewById(R.id.serSpinOne)).getAdapter() != null);
        return raise;
    }

    private static void chooseLocation(Fragment raise, String type, String place) throws Exception {
        choose(raise, R.id.locSpin, type);
        choose(raise, R.id.locDtlSpin, place);
    }

    private static int markers(MainActivity main) throws Exception {
        Fragment map = page(main, "listMapFrag");
        pumpFor(200);
        // Each marker's text begins with "Request Id: ". For example "x Request Id: 1 Request Id:
        // 2" splits into three parts, giving two markers.
        String[] lines = textOf(map.getView()).split("Request Id: ");
        return lines.length - 1;
    }

    /** Restarts the server on the seed data plus request 1000, which has no place and no coordinates. */
    private static void withRequestWithoutPlace() throws Exception {
        withRequests("{cmpl_id: '1000', service_id: '101', cmpl_type: '1', location_id: '', dept_id: '1',"
                + " cmpl_descr: 'Phoned in', cmpl_status_id: '4', cmpl_raised_date: '2016-04-21 09:00:00', cmpl_raised_by: '13'}");
    }

    /** Restarts the server on the seed data plus these requests. */
    private static void withRequests(String... extra) throws Exception {
        restartOn(seedWithRequests(extra));
    }

    /** A copy of the seed data with these requests added. */
    private static Path seedWithRequests(String... extra) throws Exception {
        // Each call copies the seed into a new temporary directory, so the seed files themselves
        // are never changed.
        Path from = Paths.get("stubs/server/data"), to = Files.createTempDirectory("data");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk lists a directory before its contents, so each directory exists before
            // any file is copied into it.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(t);
                } else {
                    Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Path reqs = to.resolve("requests.json");
        // Gson's parseString reads leniently, which is why the extra requests can use single
        // quotes and bare keys. They are appended after the seed's requests.
        JsonArray all = JsonParser.parseString(new String(Files.readAllBytes(reqs), StandardCharsets.UTF_8)).getAsJsonArray();
        for (String r : extra) {
            all.add(JsonParser.parseString(r));
        }
        Files.write(reqs, all.toString().getBytes(StandardCharsets.UTF_8));
        return to;
    }

    private static void restartOn(Path data) throws Exception {
        // The new server starts on the old port, so the app reaches it at the same address. The
        // old one is stopped first to free that port.
        int port = server.port();
        stopServer();
        server = StubServer.start(port, data.toFile());
    }
}
