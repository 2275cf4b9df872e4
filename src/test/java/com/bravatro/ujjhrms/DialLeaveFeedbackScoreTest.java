/*
 * Robolectric UI tests that sign in as different accounts, open a drawer page of MainActivity and
 * drive its widgets, then check the screen and the requests recorded by the test server. The same
 * flow holds throughout: open signs in and navigates, pumpUntil or pumpFor let the main looper and
 * network answers run, and the assertions read views or server.lastRequest. The private helpers at
 * the end hide the fiddly parts: forcing a RecyclerView layout so rows exist, finding pager tabs
 * and dialogs by fragment tag, tapping spinners, date pickers and the score slider. Several
 * HelperStatics and MainActivity lists are static, so freshCaches resets them before each test, or
 * one test would see another's data.
 */
package com.bravatro.ujjhrms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravatro.ujjhrms.models.ScoreCardModelNew;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.utils.MultiSpinner;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

/** Quick dial and SMS, leave, feedback, FAQ and the citizen score card, from sign-in. */
public class DialLeaveFeedbackScoreTest extends AppTestBase {

    /** English screens, and the process-wide caches these pages fill as a fresh start has them. */
    @Before
    public void freshCaches() {
        // The caches are static and outlive a test, so each is reset here and the next page load
        // fetches afresh. The selected zone and sector ids become empty lists, not null, as the
        // filter screens read them as lists.
        BaseActivity.configPrefs.edit().putString("defaultLang", "en").commit();
        MainActivity.emergencyList.clear();
        MainActivity.impContList.clear();
        MainActivity.peerContList.clear();
        HelperStatics.smsTemplateList = null;
        HelperStatics.feedbackList = null;
        HelperStatics.RoleList = null;
        HelperStatics.ZoneList = null;
        HelperStatics.selectedRoleId = null;
        HelperStatics.selectedZoneId = new ArrayList<>();
        HelperStatics.selectedSectorId = new ArrayList<>();
        HelperStatics.ScoreCardsListNew = null;
    }

    // ------------------------------------------------------------------ quick dial

    @Test
    public void emergencyNumbersAreSearchedAndDialled() throws Exception {
        // open builds the login from the two-digit suffix, so "05" signs in as 9826000005 with
        // password Ujjain@05.
        MainActivity main = open("05", R.id.drawer_contacts);
        Fragment tabs = page(main, "contacttabsFrag");
        final View emergency = tab(tabs, 0);
        final RecyclerView list = emergency.findViewById(R.id.my_recycler_view);
        // Six emergency rows arrive once the list is loaded; the count check is also the wait
        // condition.
        pumpUntil("emergency numbers", () -> count(list) == 6);
        // This account's pager has two pages, not the three seen by the account in the next test.
        assertEquals("staff get no important-contacts tab", 2, ((ViewPager) tabs.getView().findViewById(R.id.viewpager)).getAdapter().getCount());

        ((TextView) emergency.findViewById(R.id.searchBar)).setText("amb");
        // The search filters as the text changes, with no wait, so "amb" leaves a single row at
        // once.
        assertEquals(1, count(list));
        assertEquals("Ambulance\n", textOf(row(list, 0)));
        // A tap on a contact row starts an ACTION_CALL intent, which Robolectric records rather
        // than dialling; getNextStartedActivity reads it.
        row(list, 0).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:108", call.getDataString());
    }

    /**
     * A second account has a third pager page for important contacts, and can text several of them
     * through the SMS dialog.
     */
    @Test
    public void helplineTextsSelectedImportantContacts() throws Exception {
        MainActivity main = open("13", R.id.drawer_contacts);
        Fragment tabs = page(main, "contacttabsFrag");
        ViewPager pager = tabs.getView().findViewById(R.id.viewpager);
        // The pager is moved to page 1 before tab() waits for that page's fragment and view.
        pager.setCurrentItem(1);
        final View imp = tab(tabs, 1);
        final RecyclerView list = imp.findViewById(R.id.my_recycler_view);
        pumpUntil("important contacts", () -> count(list) == 8);
        assertEquals(3, pager.getAdapter().getCount());

        // The selection switch shows a checkbox on each row; the search below must leave them
        // visible.
        imp.findViewById(R.id.selSwitch).performClick();
        ((TextView) imp.findViewById(R.id.searchBar)).setText("r");
        // Searching "r" keeps six of the eight important contacts.
        assertEquals(6, count(list));
        assertEquals("a search keeps the rows selectable", View.VISIBLE, row(list, 0).findViewById(R.id.cb).getVisibility());
        row(list, 0).findViewById(R.id.cb).performClick();
        row(list, 1).findViewById(R.id.cb).performClick();
        imp.findViewById(R.id.smsBtn).performClick();
        // smsDialog waits until the dialog's template spinner holds its four entries, so the
        // numbers field is filled by then.
        final View sms = smsDialog(tabs);
        // The ticked numbers are joined with commas, with no spaces.
        assertEquals("9826000001,9826000002", text(sms, R.id.phNom_txt));

        // an empty text is refused, a template fills it, the server gets each number as given
        int before = server.smsTextsTo("9826000001").size();
        // Sending with the text box still empty must be refused with a toast.
        sms.findViewById(R.id.sendBtn).performClick();
        // Time for any request to go out; the unchanged count on the next lines shows none did.
        pumpFor(300);
        assertEquals(main.getString(R.string.no_text_available), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.smsTextsTo("9826000001").size());

        // Template 1 copies its text into the message box.
        pick((Spinner) sms.findViewById(R.id.templateSpin), 1);
        assertEquals("Please report to your duty area at once.", text(sms, R.id.sms_txt));
        sms.findViewById(R.id.sendBtn).performClick();
        // The dialog closes once the server answers, so leaving the window marks the end of the
        // send.
        pumpUntil("SMS answer", () -> !sms.isAttachedToWindow());
        // The numbers reach the server as a JSON array of objects, one per number, in tick order.
        assertEquals("[{\"mobile_number\":\"9826000001\"},{\"mobile_number\":\"9826000002\"}]",
                server.lastRequest("SMSFormAPI").get("to_mobile_numbers").toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("SMS sent to 2 number(s)"));
        assertEquals("Please report to your duty area at once.", last(server.smsTextsTo("9826000002")));

        // select-all takes each found contact once, and the form keeps them when the screen is recreated
        imp.findViewById(R.id.tglBtn).performClick();
        // Called only for its measure and layout, so the rows are bound again after select-all
        // before the SMS button is pressed.
        row(list, 0);
        imp.findViewById(R.id.smsBtn).performClick();
        // Select-all gives six numbers with each once, though the first two were already ticked.
        String all = "9826000001,9826000002,9826000009,9826000010,9826000011,9826000012";
        assertEquals(all, text(smsDialog(tabs), R.id.phNom_txt));
        // After recreate the dialog is looked up again by its tag, and the numbers field must
        // survive.
        main.recreate();
        assertEquals(all, text(smsDialog(tabs), R.id.phNom_txt));
    }

    /**
     * The peers tab searches by zone, sector, department and designation, and sends what the
     * spinners show.
     */
    @Test
    public void peersAreFoundByAreaDepartmentOrHeadDesignation() throws Exception {
        MainActivity main = open("05", R.id.drawer_contacts);
        Fragment tabs = page(main, "contacttabsFrag");
        ((ViewPager) tabs.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        final View peers = tab(tabs, 1);
        final Spinner zone = peers.findViewById(R.id.zSpinner), sector = peers.findViewById(R.id.sSpinner),
                dept = peers.findViewById(R.id.dSpinner), desg = peers.findViewById(R.id.desSpinner);
        // Lets the queued requests for the filter lists fall due and answer.
        letDelayedWorkRun();
        pumpUntil("filters", () -> zone.getAdapter() != null && desg.getAdapter() != null);
        // The zone spinner starts on the signed-in user's own zone.
        assertEquals("my own zone comes chosen", "Dutta Akhada Zone", zone.getSelectedItem());
        final RecyclerView list = peers.findViewById(R.id.my_recycler_view);

        // Items are picked by name through indexOf, so the test does not depend on the server's
        // order.
        pick(sector, indexOf(sector, "Ramghat Sector"));
        assertEquals("Anita Verma\nSunil Yadav", names(load(peers, list, 2)));
        // A peer row dials that peer, as the emergency rows do.
        row(list, 0).performClick();
        assertEquals("tel:9826000002", shadowOf(main).getNextStartedActivity().getDataString());
        // Selection mode on, then the toggle ticks every listed peer.
        peers.findViewById(R.id.selSwitch).performClick();
        peers.findViewById(R.id.tglBtn).performClick();
        peers.findViewById(R.id.smsBtn).performClick();
        assertEquals("9826000002,9826000003", text(smsDialog(tabs), R.id.phNom_txt));
        ((DialogFragment) tabs.getChildFragmentManager().findFragmentByTag("smsDialog")).dismiss();

        // Position 0 of the zone spinner, which widens the search for the department and
        // designation that follow.
        pick(zone, 0);
        pick(dept, indexOf(dept, "Health & Sanitation"));
        pick(desg, indexOf(desg, "Health Inspector"));
        // Department plus designation narrows the result to one row.
        assertEquals("Deepak Sharma", names(load(peers, list, 1)));

        // Moving the department back to its first entry leaves a designation picked earlier that
        // the screen no longer shows.
        pick(dept, 0);
        // the designation the screen no longer shows is not searched for
        answer("AreaGroupContactAPI", peers.findViewById(R.id.loadContBtn));
        // That stale designation is not sent: desg_id goes out as an empty string.
        assertEquals("", server.lastRequest("AreaGroupContactAPI").get("desg_id").getAsString());
        assertTrue(count(list) > 1);
        pick(desg, indexOf(desg, "Zonal Officer"));
        // A designation picked anew is searched again, and role_id below is sent with it.
        assertEquals("Pradeep Singh Chauhan\nSarita Mishra", names(load(peers, list, 2)));
        assertEquals("13", server.lastRequest("AreaGroupContactAPI").get("role_id").getAsString());
    }

    /**
     * For this account the zone spinner settles on position 0 rather than a zone of its own.
     */
    @Test
    public void officersWithoutAZoneOpenThePeersTab() throws Exception {
        MainActivity main = open("01", R.id.drawer_contacts);
        Fragment tabs = page(main, "contacttabsFrag");
        final Spinner zone = tab(tabs, 1).findViewById(R.id.zSpinner);
        letDelayedWorkRun();
        pumpUntil("zones", () -> zone.getAdapter() != null);
        assertEquals(0, zone.getSelectedItemPosition());
    }

    // ------------------------------------------------------------------ leave request

    @Test
    public void leaveRequestIsSavedAndNumbered() throws Exception {
        // Dates are picked as days ahead of today, so the test runs on any date.
        MainActivity main = open("05", R.id.drawer_leave_req);
        View form = page(main, "leaveReqFrag").getView();
        pickDate(form, R.id.et_from_date, 3);
        pickDate(form, R.id.et_to_date, 5);
        pickDate(form, R.id.et_reporting_on, 6);
        // From day 3 to day 5 counts both ends: 5 - 3 + 1 = 3 days.
        assertEquals("3", text(form, R.id.et_no_of_days).trim());
        // The phone field is prefilled with the signed-in number.
        assertEquals("9826000005", text(form, R.id.tv_primary_phone));
        ((TextView) form.findViewById(R.id.et_reason_for_leave)).setText("Wedding in the family");
        form.findViewById(R.id.btn_submit).performClick();
        // The save answer arrives as a toast; the wait ends once it carries a leave number.
        pumpUntil("leave number", () -> toast() != null && toast().contains("No. "));

        JsonObject sent = server.lastRequest("LeaveSaveAPI");
        // day() formats dates as dd-MM-yyyy, the form the request must carry.
        assertEquals(day(3), sent.get("date_leave_from").getAsString());
        assertEquals(day(6), sent.get("date_leave_report").getAsString());
        // (?s) lets .* run across line breaks; the toast must end with a line break, a space, "No.
        // " and digits.
        assertTrue(toast(), toast().matches("(?s)Leave request sent.*\n No\\. \\d+"));
        pumpFor(100);
        // After the save the leave form is closed.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("leaveReqFrag"));
    }

    /**
     * Validation blocks the submit, and the test checks that no LeaveSaveAPI request went out.
     */
    @Test
    public void leaveFormRefusesMissingFieldsAndAnEarlyReportingDate() throws Exception {
        MainActivity main = open("05", R.id.drawer_leave_req);
        View form = page(main, "leaveReqFrag").getView();
        // Kept by reference: the identity check at the end passes only if no new request was
        // recorded.
        JsonObject before = server.lastRequest("LeaveSaveAPI");
        form.findViewById(R.id.btn_submit).performClick();
        // With every field empty the to-date field shows the required-field error.
        assertEquals(main.getString(R.string.error_field_required), error(form, R.id.et_to_date));

        pickDate(form, R.id.et_from_date, 3);
        pickDate(form, R.id.et_to_date, 5);
        // Moving the from date to day 4 recounts the days: 4 to 5 gives 2.
        pickDate(form, R.id.et_from_date, 4);
        assertEquals("a later from date counts the days again", "2", text(form, R.id.et_no_of_days).trim());
        // A reporting date of day 4 is not after the to date (day 5), so it is refused with a
        // toast and the field is cleared.
        pickDate(form, R.id.et_reporting_on, 4);
        assertEquals("Please select date next to To Date.", toast());
        assertEquals("", text(form, R.id.et_reporting_on));

        pickDate(form, R.id.et_reporting_on, 6);
        form.findViewById(R.id.btn_submit).performClick();
        // With the dates valid, the empty reason blocks the submit.
        assertEquals(main.getString(R.string.error_field_required), error(form, R.id.et_reason_for_leave));
        pumpFor(300);
        assertTrue("nothing was sent", before == server.lastRequest("LeaveSaveAPI"));
    }

    // ------------------------------------------------------------------ leave list and decision

    @Test
    public void headFiltersLeavesAndApprovesOneWhichTheListThenShows() throws Exception {
        // This account can decide leaves, so the detail page shows approve and reject.
        MainActivity main = open("02", R.id.drawer_leave_list);
        View page = page(main, "leaveListFrag").getView();
        final RecyclerView list = page.findViewById(R.id.employee_leave_list);
        pumpUntil("leaves", () -> count(list) >= 3);
        Spinner status = page.findViewById(R.id.statusSpin);
        // Position 2 of the status spinner shows only approved leaves, as the loop below checks
        // row by row.
        pick(status, 2);
        assertEquals("2", text(row(list, 0), R.id.tv_leaveid));
        for (int i = 0; i < count(list); i++) {
            assertEquals("Approved", text(row(list, i), R.id.tv_leave_status));
        }
        ((SwipeRefreshLayout.OnRefreshListener) page(main, "leaveListFrag")).onRefresh();
        settle();
        for (int i = 0; i < count(list); i++) {
            assertEquals("a refresh keeps the filter", "Approved", text(row(list, i), R.id.tv_leave_status));
        }
        // Position 1 widens the list again so leave 3 is among the rows.
        pick(status, 1);
        // rowWith finds leave 3 by its id text, so the row order does not matter.
        int leave3 = rowWith(list, R.id.tv_leaveid, "3");
        row(list, leave3).performClick();

        View details = page(main, "leaveStatusFrag").getView();
        assertEquals("Personal work", text(details, R.id.resLeaveVal));
        // The approve and reject bar is shown to this account.
        assertEquals(View.VISIBLE, details.findViewById(R.id.appRejBar).getVisibility());
        ((TextView) details.findViewById(R.id.resultDescVal)).setText("Granted, hand over the duty");
        details.findViewById(R.id.approveBtn).performClick();
        // Approving returns to a new list fragment, whose view and RecyclerView must be looked up
        // again.
        View again = page(main, "leaveListFrag").getView();
        final RecyclerView fresh = again.findViewById(R.id.employee_leave_list);
        pumpUntil("fresh list", () -> count(fresh) >= 3);
        assertEquals("Approved", text(row(fresh, rowWith(fresh, R.id.tv_leaveid, "3")), R.id.tv_leave_status));
        // The comment typed on the detail page and the approver's id both go with the approval.
        assertEquals("Granted, hand over the duty", server.lastRequest("LeaveApproveAPI").get("leave_comments").getAsString());
        assertEquals("2", server.lastRequest("LeaveApproveAPI").get("aprvd_by_emp_id").getAsString());
    }

    /**
     * A second staff login without leaves shows the no-leave path.
     */
    @Test
    public void staffSeeTheirLeaveWithoutADecisionAndNoLeaveClosesTheList() throws Exception {
        MainActivity main = open("05", R.id.drawer_leave_list);
        final RecyclerView list = page(main, "leaveListFrag").getView().findViewById(R.id.employee_leave_list);
        pumpUntil("my leaves", () -> count(list) >= 1);
        row(list, rowWith(list, R.id.tv_leaveid, "1")).performClick();
        View details = page(main, "leaveStatusFrag").getView();
        assertEquals("Pending", text(details, R.id.statusLeave));
        // Staff see their own leave status with no approve and reject bar.
        assertEquals(View.GONE, details.findViewById(R.id.appRejBar).getVisibility());

        // Signing out through the drawer before another account signs in on a new MainActivity.
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_logOut));
        letDelayedWorkRun();
        final MainActivity other = open("08", R.id.drawer_leave_list);
        // That account has no leaves; the bilingual toast says so.
        pumpUntil("no leave", () -> "No leave request found / कोई अवकाश अनुरोध नहीं मिला".equals(toast()));
        pumpFor(100);
        // The list page is closed instead of being left empty.
        assertNull(other.getSupportFragmentManager().findFragmentByTag("leaveListFrag"));
    }

    // ------------------------------------------------------------------ feedback

    @Test
    public void feedbackIsSentListedAndAnswered() throws Exception {
        // Feedback is added through the floating button, then answered from its detail page.
        MainActivity main = open("01", R.id.drawer_feedbackList);
        final Fragment listPage = page(main, "feedListFrag");
        final RecyclerView list = listPage.getView().findViewById(R.id.listView1);
        pumpUntil("feedback", () -> count(list) == 3);

        // The floating button opens the dialogFeedback dialog fragment.
        listPage.getView().findViewById(R.id.fab).performClick();
        pumpFor(100);
        final DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialogFeedback");
        ((TextView) dialog.getView().findViewById(R.id.fbSubject)).setText("Boats at night");
        ((TextView) dialog.getView().findViewById(R.id.fbDescr)).setText("Two more rescue boats are needed after dark.");
        dialog.getView().findViewById(R.id.sendBtn).performClick();
        // The dialog is removed once the save is answered.
        pumpUntil("saved", () -> !dialog.isAdded());
        assertEquals(main.getString(R.string.thankYouFeedback), toast());

        ((SwipeRefreshLayout.OnRefreshListener) listPage).onRefresh();
        // The refresh brings the new entry, four rows in all, with the newest at the top.
        pumpUntil("new feedback", () -> count(list) == 4);
        assertEquals("Boats at night", text(row(list, 0), R.id.feedbackSubVal));

        // Row 1 is the first entry that was listed before the new one.
        row(list, 1).performClick();
        View details = page(main, "feedDtlFrag").getView();
        // The subject is read from screen so the saved answer can be checked to carry it.
        String subject = text(details, R.id.feedbackSubVal);
        ((TextView) details.findViewById(R.id.fedComment)).setText("Bulbs are on the way.");
        // a save that fails is told, and the comment stays to be sent again
        int port = server.port();
        // With the server down the comment save fails and says so.
        server.stop();
        details.findViewById(R.id.sndBtn).performClick();
        pumpUntil("failure told", () -> main.getString(R.string.no_response).equals(ShadowToast.getTextOfLatestToast()));
        // Started again on the same port and data folder, so the app's base address still reaches
        // it.
        server = stubserver.StubServer.start(port, new java.io.File("stubs/server/data"));
        // The comment stayed in the box, so the same button sends it again.
        details.findViewById(R.id.sndBtn).performClick();
        pumpUntil("answer saved", () -> "Feedback Successfully saved.".equals(ShadowToast.getTextOfLatestToast()));
        // page waits for the list page to return after a successful answer.
        page(main, "feedListFrag");
        // The detail page takes over the drawer; back on the list it must be unlocked with the
        // hamburger shown.
        assertEquals("the drawer is back", DrawerLayout.LOCK_MODE_UNLOCKED, MainActivity.drawer.getDrawerLockMode(GravityCompat.START));
        assertTrue(MainActivity.toggle.isDrawerIndicatorEnabled());
        JsonObject sent = server.lastRequest("SaveFeedbsckAPI");
        assertEquals(subject, sent.get("fb_subject").getAsString());
        assertEquals("Bulbs are on the way.", sent.get("fb_descr").getAsString());
    }

    /**
     * Filters for feedback: several zones, the sectors they allow, and a role remembered across
     * pages.
     */
    @Test
    public void feedbackIsFilteredBySeveralZonesAndSectorsAndByRoleWhichStaysChosen() throws Exception {
        MainActivity main = open("01", R.id.drawer_feedbackList);
        Fragment listPage = page(main, "feedListFrag");
        View v = listPage.getView();
        final RecyclerView list = v.findViewById(R.id.listView1);
        final Spinner role = v.findViewById(R.id.roleSpin);
        pumpUntil("feedback and filters", () -> count(list) >= 3 && role.getAdapter() != null);

        // choose ticks rows 1 and 2 in the zone dialog and presses OK.
        choose((MultiSpinner) v.findViewById(R.id.zoneSpin), 1, 2);
        MultiSpinner sectors = v.findViewById(R.id.secSpin);
        // Once zones are chosen the sector box is enabled with their sectors.
        assertTrue(sectors.isEnabled());
        choose(sectors, 1, 4);
        // The sector box label joins the chosen names with a comma and a space.
        assertEquals("Ramghat Sector, Harsiddhi Sector", sectors.getText().toString());
        answer("GetFeedbsckListAPI", v.findViewById(R.id.searchBtn));
        assertEquals(3, count(list));
        // The request carries sector ids joined by a comma, with no space.
        assertEquals("11,22", server.lastRequest("GetFeedbsckListAPI").get("sector_id").getAsString());

        int staff = indexOf(role, "Field Staff");
        pick(role, staff);
        answer("GetFeedbsckListAPI", v.findViewById(R.id.searchBtn));
        // Adding the role narrows the three rows to two.
        assertEquals(2, count(list));
        assertEquals("Spare bulbs\nDrinking water at Ramghat",
                text(row(list, 0), R.id.feedbackSubVal) + "\n" + text(row(list, 1), R.id.feedbackSubVal));
        // unticking every sector drops the sectors from the search
        choose(sectors, 0, 0);
        // With no sector ticked, sector_id is sent as an empty string.
        answer("GetFeedbsckListAPI", v.findViewById(R.id.searchBtn));
        assertEquals("", server.lastRequest("GetFeedbsckListAPI").get("sector_id").getAsString());
        // a zone without sectors leaves none of the sectors shown before to pick
        HelperStatics.ZoneList.get(0).getSectorList().clear();
        // The first zone's sector list was emptied just before, so picking only that zone leaves
        // the sector box disabled.
        choose((MultiSpinner) v.findViewById(R.id.zoneSpin), 0, 0, 1);
        assertFalse(sectors.isEnabled());

        // Going to the FAQ and back rebuilds the feedback page.
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_faq));
        page(main, "faqFrag");
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_feedbackList));
        Fragment again = page(main, "feedListFrag");
        pumpFor(200);
        // The role chosen earlier comes back selected on the new page.
        assertEquals("the chosen role is shown again", staff, ((Spinner) again.getView().findViewById(R.id.roleSpin)).getSelectedItemPosition());
        ((SwipeRefreshLayout.OnRefreshListener) again).onRefresh();
        // The shared progress dialog closes when the list answer has arrived.
        pumpUntil("refreshed", () -> !BaseActivity.pd.isShowing());
        // Role 10 matches the Field Staff pick.
        assertEquals("10", server.lastRequest("GetFeedbsckListAPI").get("role_id").getAsString());
        // the zone box is shown empty again, and so no zone is sent
        assertEquals("", server.lastRequest("GetFeedbsckListAPI").get("zone_id").getAsString());
    }

    // ------------------------------------------------------------------ FAQ

    @Test
    public void faqListsMatchingQuestionsOrNoResult() throws Exception {
        // The FAQ search runs after a typing pause and shows question and answer rows.
        MainActivity main = open("05", R.id.drawer_faq);
        View faq = page(main, "faqFrag").getView();
        final RecyclerView list = faq.findViewById(R.id.dummyfrag_scrollableview);
        TextView box = faq.findViewById(R.id.tv_autocomplete_search);
        // Typing alone fetches nothing; letDelayedWorkRun lets the pause pass.
        box.setText("leave");
        letDelayedWorkRun();
        pumpUntil("answers", () -> count(list) > 0);
        // A row shows "Q. " with the question, a line break, "A. " with the answer, and a closing
        // line break.
        assertEquals("Q. How do I apply for leave?\nA. Open Leave Request, pick the dates and give a reason; your department head decides.\n",
                textOf(row(list, 0)));

        // the answers shown keep their rows while the next search runs
        int shown = count(list);
        // A search with no matches, typed while the earlier answers are still shown.
        box.setText("zzzz");
        // 800 ms of looper time plus 300 ms of real time, so the request goes out, while its reply
        // is still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Thread.sleep(300);
        // Read from the adapter directly, since count would give 0 while the list is hidden; the
        // earlier rows must still be there.
        assertEquals(shown, list.getAdapter().getItemCount());
        letDelayedWorkRun();
        // An empty result shows one row with "No result found." rather than an empty list.
        pumpUntil("no result", () -> count(list) == 1 && textOf(row(list, 0)).contains("No result found."));
    }

    // ------------------------------------------------------------------ citizen score card

    @Test
    public void scoreCardAnswersAreSavedAndMoveTheAverages() throws Exception {
        // The Health average is read straight from the server first, so the rise after saving can
        // be measured.
        double before = healthAverage(post("ScoreCardAPINew"));
        MainActivity main = open("01", R.id.drawer_citizenSC);
        final ScoreCardActivity card = follow(main, ScoreCardActivity.class);
        final RecyclerView questions = card.findViewById(R.id.rec);
        // Two questions load, and the department spinner holds four entries.
        pumpUntil("questions", () -> count(questions) == 2);
        assertEquals(4, ((Spinner) card.findViewById(R.id.sp_dept)).getCount());
        // The first question has five options, so its third option row is visible.
        View five = row(questions, 0);
        assertEquals("How clean were the ghats?", text(five, R.id.tv_question));
        assertEquals("Very poor", text(five, R.id.tv_opt_one));
        assertEquals(View.VISIBLE, five.findViewById(R.id.rl_three).getVisibility());
        // slot 4 of 5 taps the last fifth of the slider, which gives 5 points.
        slide(five, 4, 5);
        assertEquals("5", text(five, R.id.tv_point));

        // Save and exit opens the on-behalf form; onBehalf fills it and submits once.
        card.findViewById(R.id.btn_save_exit).performClick();
        View form = onBehalf(card, "94250 12", "Ram Prasad", "Mahakal road");
        // "94250 12" is not accepted as a mobile number.
        assertEquals(main.getString(R.string.error_invalid_phone), error(form, R.id.obMobile));
        ((TextView) form.findViewById(R.id.obMobile)).setText("9425012345");
        form.findViewById(R.id.submitBtn).performClick();
        // A successful save finishes the score card activity.
        pumpUntil("saved", card::isFinishing);
        assertEquals(main.getString(R.string.thankYouFeedback), toast());
        JsonObject sent = server.lastRequest("SaveScorecardDetailsNew");
        // Each answer carries the question id, the points and the signed-in number as created_by.
        assertEquals("{\"que_id\":\"1\",\"que_ans\":\"5\",\"created_by\":\"9826000001\"}", sent.getAsJsonArray("ScorecardAnsSet").get(0).toString());
        assertEquals("9425012345", sent.getAsJsonObject("ScoreUserDetails").get("mobile_num").getAsString());

        // The dashboard card opens the averages page, which fills HelperStatics.ScoreCardsListNew.
        main.findViewById(R.id.dashScoreCard).performClick();
        page(main, "scoreCardFrag");
        pumpUntil("averages", () -> HelperStatics.ScoreCardsListNew != null);
        double after = 0;
        for (ScoreCardModelNew d : HelperStatics.ScoreCardsListNew) {
            // Keeps the average of department 1, the one healthAverage read before the save.
            after = "1".equals(d.getDept_id()) ? Double.parseDouble(d.getAvgscore()) : after;
        }
        assertTrue(after + " after " + before, after > before);
    }

    /**
     * A two-option question and the on-behalf form's required fields, then a failed save that
     * keeps the answers.
     */
    @Test
    public void twoOptionQuestionsAndTheOnBehalfChecks() throws Exception {
        MainActivity main = open("05", R.id.drawer_citizenSC);
        final ScoreCardActivity card = follow(main, ScoreCardActivity.class);
        final RecyclerView questions = card.findViewById(R.id.rec);
        pumpUntil("questions", () -> count(questions) == 2);
        // Saving with no question answered is refused with a toast.
        card.findViewById(R.id.btn_save_exit).performClick();
        assertEquals(main.getString(R.string.feedback_msg), toast());

        View two = row(questions, 1);
        // Expanding rebinds the row, so it is fetched again before being checked.
        two.findViewById(R.id.iv_expand).performClick();
        two = row(questions, 1);
        // A two-option question hides the first option row and labels its two options No and Yes.
        assertEquals(View.GONE, two.findViewById(R.id.rl_one).getVisibility());
        assertEquals("No\nYes", text(two, R.id.tv_opt_four) + "\n" + text(two, R.id.tv_opt_five));
        // slot 1 of 2 taps the right half, which gives 2 points.
        slide(two, 1, 2);
        assertEquals("2", text(two, R.id.tv_point));

        card.findViewById(R.id.btn_save_exit).performClick();
        // An empty name and a name of just a space both count as missing.
        View form = onBehalf(card, "9425012345", "", " ");
        assertEquals(main.getString(R.string.error_field_required), error(form, R.id.obName));
        assertEquals(main.getString(R.string.error_field_required), error(form, R.id.obAddress));
        assertFalse(card.isFinishing());

        // A save that fails says so and keeps the answers
        ((TextView) form.findViewById(R.id.obName)).setText("Ram Prasad");
        ((TextView) form.findViewById(R.id.obAddress)).setText("Mahakal road");
        // The server stays down for the rest of this test.
        stopServer(); // the next test starts it again
        form.findViewById(R.id.submitBtn).performClick();
        pumpUntil("the failure", () -> main.getString(R.string.no_response).equals(toast()));
        // The failed save leaves the card open with the answer still at 2 points.
        assertFalse(card.isFinishing());
        assertEquals("2", text(row(questions, 1), R.id.tv_point));
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity open(String nn, int drawerItem) throws Exception {
        // For nn = "05" this signs in with 9826000005 and Ujjain@05.
        MainActivity main = signIn("98260000" + nn, "Ujjain@" + nn);
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(drawerItem));
        // A short pump lets the chosen drawer page attach.
        pumpFor(100);
        return main;
    }

    /** Lets delayed work (a typing pause, a queued request) fall due, then its answers arrive. */
    private static void letDelayedWorkRun() throws Exception {
        // Moves the main looper 800 ms ahead so delayed posts run, then pumps 300 ms more for
        // their answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        pumpFor(300);
    }

    private static View tab(final Fragment tabs, final int i) throws Exception {
        // Child fragments of a FragmentPagerAdapter are tagged "android:switcher:" with the pager
        // id and the page index.
        final String tag = "android:switcher:" + R.id.viewpager + ":" + i;
        // The page fragment and its view appear only after the pager builds them, so this waits
        // for both.
        pumpUntil("tab " + i, () -> {
            Fragment f = tabs.getChildFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return tabs.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private static View smsDialog(final Fragment tabs) throws Exception {
        pumpUntil("SMS form", () -> {
            Fragment f = tabs.getChildFragmentManager().findFragmentByTag("smsDialog");
            // The form counts as ready only once its template spinner holds four entries, the
            // number these tests expect.
            return f != null && f.getView() != null && ((Spinner) f.getView().findViewById(R.id.templateSpin)).getCount() == 4;
        });
        return tabs.getChildFragmentManager().findFragmentByTag("smsDialog").getView();
    }

    /** Presses the button and waits until the server has the call and its answer is in. */
    private static void answer(final String call, View button) throws Exception {
        // Compared by reference: any new recorded request is a different object, even with equal
        // content.
        final JsonObject before = server.lastRequest(call);
        button.performClick();
        // The wait also needs the progress dialog closed, so the answer has reached the screen.
        pumpUntil(call, () -> server.lastRequest(call) != before && !BaseActivity.pd.isShowing());
    }

    /** Presses "show contacts" and checks the number of rows. */
    private static RecyclerView load(View peers, RecyclerView list, int n) throws Exception {
        // Returns the list so the caller can pass it straight to names.
        answer("AreaGroupContactAPI", peers.findViewById(R.id.loadContBtn));
        assertEquals(n, count(list));
        return list;
    }

    private static String names(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count(list); i++) {
            // Names join with a line break between rows and none after the last.
            out.append(i > 0 ? "\n" : "").append(text(row(list, i), R.id.rTxt));
        }
        return out.toString();
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet, or one that is hidden, counts as empty.
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int i) {
        // A 480 by 8000 pixel layout is tall enough to bind every row these tests look at;
        // findViewHolderForAdapterPosition returns null for a row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Returns the first row whose text view holds the value; throws an AssertionError if none
     * does.
     */
    private static int rowWith(RecyclerView list, int id, String value) {
        for (int i = 0; i < count(list); i++) {
            if (value.equals(text(row(list, i), id))) {
                return i;
            }
        }
        throw new AssertionError("no row with " + value);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static String error(View in, int id) {
        // null when the field shows no error.
        CharSequence e = ((TextView) in.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    private static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are matched with equals against a String, so this finds only spinners whose
            // items are those strings.
            if (item.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError("no " + item);
    }

    private static void pick(Spinner spinner, int position) throws Exception {
        // The pump lets the selection listener run, and any request it sends, before the caller
        // goes on.
        spinner.setSelection(position);
        pumpFor(100);
    }

    /** Ticks the given rows of a multi-choice spinner's dialog and presses OK. */
    private static void choose(MultiSpinner spinner, int... rows) throws Exception {
        spinner.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int r : rows) {
            // Tapping a dialog row toggles its tick, so the same row given twice is ticked and
            // then unticked.
            dialog.getListView().performItemClick(null, r, r);
        }
        // The positive button applies the ticks to the spinner.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pumpFor(100);
    }

    private static String day(int ahead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, ahead);
        // Calendar months start at 0, so 1 is added: day 3 ahead of 28 March gives "31-03-" and
        // the year.
        return String.format("%02d-%02d-%04d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
    }

    private static void pickDate(View form, int field, int ahead) throws Exception {
        form.findViewById(field).performClick();
        pumpFor(50);
        // The field's click opens a DatePickerDialog, taken as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, ahead);
        // updateDate takes the zero-based month straight from Calendar, so no shift is needed
        // here.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pumpFor(50);
    }

    /** Taps the slider of a question row in the middle of the given slot. */
    private static void slide(View row, int slot, int slots) throws Exception {
        View slider = row.findViewById(R.id.rsv_custom);
        // A zero width means the row was never laid out and the tap would land nowhere.
        assertTrue(slider.getWidth() > 0);
        // The centre of slot s out of n: for a 500 pixel slider, slot 4 of 5 gives 500 * 9 / 10 =
        // 450.
        float x = slider.getWidth() * (2 * slot + 1) / (2f * slots);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up at the same point and time act as a tap at half the slider's height.
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, slider.getHeight() / 2f, 0));
        }
        pumpFor(300);
    }

    private static View onBehalf(ScoreCardActivity card, String mobile, String name, String address) throws Exception {
        pumpFor(100);
        // The form is the dialogExit fragment opened by save and exit.
        View form = ((DialogFragment) card.getSupportFragmentManager().findFragmentByTag("dialogExit")).getView();
        ((TextView) form.findViewById(R.id.obMobile)).setText(mobile);
        ((TextView) form.findViewById(R.id.obName)).setText(name);
        ((TextView) form.findViewById(R.id.obAddress)).setText(address);
        // Submits once; the form is returned so the caller can read errors or correct a field and
        // submit again.
        form.findViewById(R.id.submitBtn).performClick();
        return form;
    }

    /** The text of the latest toast, plain or in the app's own toast layout. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // A toast with its own view is read from that view's text field; a plain toast from its
        // text.
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : text(t.getView(), R.id.text);
    }

    private static String last(java.util.List<String> texts) {
        // Gives null for an empty list, else the last entry.
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    private static JsonObject post(String call) throws Exception {
        // Calls the server directly, without the app, to read data before the app changes it.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + call).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The request body is an empty JSON object.
        c.getOutputStream().write("{}".getBytes("UTF-8"));
        return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    private static double healthAverage(JsonObject scores) {
        for (com.google.gson.JsonElement d : scores.getAsJsonObject("CitizenScoreCard").getAsJsonArray("ScorecardData")) {
            // Department 1 is the one the error below names Health; its avgscore is read as a
            // double.
            if ("1".equals(d.getAsJsonObject().get("dept_id").getAsString())) {
                return d.getAsJsonObject().get("avgscore").getAsDouble();
            }
        }
        throw new AssertionError("no Health average");
    }
}
