/*
 * Unit tests, run under Robolectric, that pin down the outputs of the static helpers in
 * HelperStatics and the colour choice of MyBarDataSet. They cover phone, password and date
 * parsing, list sorting, language fallback, null-text labels, the offline address path and
 * SMS-sent toasts. HelperStatics.isHindi is static state shared by every test, so it is set back
 * after each one.
 */
package com.bravatro.ujjhrms.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.bravatro.ujjhrms.R;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of HelperStatics and MyBarDataSet that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelperStaticsTest {

    /**
     * Runs after every test, so the Hindi flag set in namesFallBackToTheOtherLanguage does not
     * leak into later tests.
     */
    @After
    public void resetLanguage() {
        HelperStatics.isHindi = false;
    }

    @Test
    public void phoneNumbersNeedTenDigitsFrom7To9WithOptionalPrefix() {
        assertTrue(HelperStatics.isPhoneNumberValid("9876543210"));
        assertTrue(HelperStatics.isPhoneNumberValid("+919876543210"));
        assertTrue(HelperStatics.isPhoneNumberValid("09876543210"));
        assertFalse(HelperStatics.isPhoneNumberValid("6876543210"));
        assertFalse(HelperStatics.isPhoneNumberValid("987654321"));
        // A leading space makes the number invalid, so input is expected to be trimmed before this
        // check.
        assertFalse(HelperStatics.isPhoneNumberValid(" 9876543210"));
    }

    @Test
    public void eachSentSmsIsToastedOnce() {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 2; i++) {
            HelperStatics.sendSMS(context, "9876543210", "text " + i);
            // Stands in for the system's sent-report: an ordered broadcast with action SMS_SENT
            // and result RESULT_OK, as a successful send would deliver.
            context.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
            // Broadcast delivery and the toast are queued on the main looper, so it must run
            // before the count is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // After the second send the count must be 2, not 3, so a receiver left over from the
            // first send must not toast again.
            assertEquals(i, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void passwordsNeedDigitCasesAndSymbol() {
        assertTrue(HelperStatics.isPasswordValid("Abc@12"));
        assertFalse(HelperStatics.isPasswordValid("abc@12"));
        assertFalse(HelperStatics.isPasswordValid("Abc123"));
        // Has every required character class but only four characters, so a minimum length above
        // four is expected.
        assertFalse(HelperStatics.isPasswordValid("Ab@1"));
    }

    @Test
    public void sortKeepsTheFirstEntryAndSortsTheRestIgnoringCase() {
        ArrayList<String> list = new ArrayList<String>(Arrays.asList("Select", "b", "A", "c"));
        // "Select" stays at the front even though "A" sorts before it; the rest come out A, b, c,
        // so case is ignored.
        assertEquals(Arrays.asList("Select", "A", "b", "c"), HelperStatics.sortArrayList(list));
    }

    @Test
    public void datesBecomeDayMonthYearWithTimeOnlyWhenGiven() {
        assertEquals("05/03/2016", HelperStatics.changeDateFormat("2016-03-05", "yyyy-MM-dd"));
        assertEquals("05/03/2016, 02:30 PM",
                HelperStatics.changeDateFormat("2016-03-05 14:30:00", "yyyy-MM-dd HH:mm:ss"));
        // The all-zero date is returned as given rather than parsed.
        assertEquals("0000-00-00", HelperStatics.changeDateFormat("0000-00-00", "yyyy-MM-dd"));
        // Text that does not match the pattern gives an empty string, not an exception.
        assertEquals("", HelperStatics.changeDateFormat("not a date", "yyyy-MM-dd"));
    }

    @Test
    public void namesFallBackToTheOtherLanguage() {
        HelperStatics.isHindi = true;
        assertEquals("नाम", HelperStatics.provideAlternateNameData("नाम", "Name"));
        // In Hindi mode the literal text "NULL" counts as missing and falls back to the English
        // name.
        assertEquals("Name", HelperStatics.provideAlternateNameData("NULL", "Name"));
        HelperStatics.isHindi = false;
        assertEquals("Name", HelperStatics.provideAlternateNameData("नाम", "Name"));
        // In English mode an empty English name falls back to the Hindi text.
        assertEquals("नाम", HelperStatics.provideAlternateNameData("नाम", ""));
    }

    @Test
    public void nullTextsBecomeEmptyOrTheirLabel() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", HelperStatics.checkNullString("null"));
        assertEquals("", HelperStatics.checkNullString(null));
        assertEquals("x", HelperStatics.checkNullString("x"));
        // Mixed-case "Null" is treated as missing too and replaced by the sector label.
        assertEquals(context.getString(R.string.sectorLevelRequests),
                HelperStatics.checkNullStringForSector(context, "Null"));
        assertEquals(context.getString(R.string.entireMela),
                HelperStatics.checkNullStringForZone(context, ""));
        assertEquals("Zone 1", HelperStatics.checkNullStringForZone(context, "Zone 1"));
    }

    @Test
    public void offlineAddressOfNoPlaceIsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        // Clears the active network so that the helper takes its offline path.
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // With no location, mode 0 still returns the bare "GPS Result :" prefix, while mode 1
        // returns an empty string.
        assertEquals("GPS Result :", HelperStatics.getAddressFromLatLng(context, null, 0));
        assertEquals("", HelperStatics.getAddressFromLatLng(context, null, 1));
    }

    @Test
    public void barColoursFollowTheBandsAroundMinAndMax() {
        List<BarEntry> entries = new ArrayList<BarEntry>();
        float[] values = {60, 47, 45, 85, 88, 90};
        for (int i = 0; i < values.length; i++) {
            entries.add(new BarEntry(values[i], i));
        }
        // The band is 50 to 80. Values inside it get the first colour, values just outside it (47
        // and 85) the second, and values further out (45, 88 and 90) the third.
        MyBarDataSet set = new MyBarDataSet(entries, "pH", 50, 80);
        set.setColors(new int[]{Color.GREEN, Color.YELLOW, Color.RED});
        int[] expected = {Color.GREEN, Color.YELLOW, Color.RED, Color.YELLOW, Color.RED, Color.RED};
        for (int i = 0; i < values.length; i++) {
            // getColor is called with the entry's index, so each position is checked against its
            // own value.
            assertEquals("value " + values[i], expected[i], set.getColor(i));
        }
    }
}
