/*
 * Drives the app's dashboard screens end to end under Robolectric against the stub server's seed
 * data. Each test signs in as a seeded user picked by a two-digit suffix, reaches a page through a
 * drawer item or a card, and waits with pumpUntil or settle until requests are answered and charts
 * are drawn. Chart taps are made with highlightValue, and the tests rely on each tap reaching the
 * chart's selection listener. Tests that change server data restart the server on the seed data in
 * a finally block, so every later test sees the same figures.
 */
package com.bravatro.ujjhrms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravatro.ujjhrms.fragments.AirQualityFragment;
import com.bravatro.ujjhrms.fragments.BarWaterFragment;
import com.bravatro.ujjhrms.fragments.NoiseQualityFragment;
import com.bravatro.ujjhrms.models.ComplaintModel;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/** Officer and employee dashboards, chart drill, profile, environment, score results, reports. */
public class DashboardsTest extends AppTestBase {

    @Test
    public void officerDashboardCountsFollowTheStoredRequests() throws Exception {
        MainActivity main = signInAs("01");
        // A minimum total of 0 accepts any total, as long as the count cards and the zone pie
        // agree.
        int[] before = dashboardFigures(main, 0);
        try {
            // The new request goes straight to the server, not through the app, so only a reload
            // can show it.
            post("ComplaintSaveAPI", "{\"service_id\":\"101\",\"location_id\":\"503\",\"cmpl_descr\":\"Garbage\"}");
            // Selecting the dashboard again makes it fetch its counts and zone pie anew.
            main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_dashboard));
            // Asking for at least one more than before skips any stale answer still on screen;
            // e.g. with a total of 14 before, the wait ends only once 15 shows and the two slices
            // sum to 15.
            int[] after = dashboardFigures(main, before[0] + 1);
            // total, new and the Dutta Akhada zone's slice grow by one; in progress and resolved stay
            assertEquals(Arrays.toString(new int[] {before[0] + 1, before[1] + 1, before[2], before[3], before[4] + 1, before[5]}),
                    Arrays.toString(after));
        } finally {
            // The posted request lives in the server's state, so the seed data is loaded again for
            // the tests that follow.
            restartServer(null);
        }
    }

    @Test
    public void chartDrillGoesFromZoneToSectorToDepartmentRequests() throws Exception {
        MainActivity main = signInAs("01");
        // Tapping the first zone slice opens the drill page.
        zonePie(main).highlightValue(0, 0);
        Fragment drill = page(main, "chartDrillFrag");
        PieChart sectors = (PieChart) drill.getView().findViewById(R.id.pieChart1);
        // a sector tapped without a department does not narrow the next plain request list
        sectors.highlightValue(0, 0);
        // Returns to the dashboard so the drawer can open the plain request list.
        main.onBackPressed();
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_reqlist));
        page(main, "reqListFrag");
        settle();
        // An empty sector filter shows the earlier sector tap left nothing behind for this list.
        assertEquals("", server.lastRequest("NewPaginatedComplaintListAPI").get("search_sector_id").getAsString());
        main.onBackPressed();
        zonePie(main).highlightValue(0, 0);
        drill = page(main, "chartDrillFrag");
        sectors = (PieChart) drill.getView().findViewById(R.id.pieChart1);
        // Sector names must match both the set and the order the app gives the pie.
        assertEquals(Arrays.asList("Ramghat Sector", "Dutta Akhada Sector"), sectors.getData().getXVals());
        sectors.highlightValue(1, 0);
        BarChart depts = barIn(drill.getView().findViewById(R.id.chart2));
        assertEquals(Arrays.asList("Health & Sanitation", "Electricity", "Water Supply", "Police & Security"),
                depts.getData().getXVals());
        // The first department's bar reads 2, the same count the request list must reach below.
        assertEquals(2f, depts.getData().getDataSetByIndex(0).getEntryForXIndex(0).getVal(), 0f);
        depts.highlightValue(0, 0);
        final RecyclerView list = (RecyclerView) page(main, "reqListFrag").getView().findViewById(R.id.listView1);
        // The list fills only after the department tap, so the wait is for exactly two rows.
        pumpUntil("the department's requests", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        HashSet<String> ids = new HashSet<>();
        // The ids are compared as a set, so the order in which the server returns them does not
        // matter.
        for (ComplaintModel c : HelperStatics.cList) {
            ids.add(c.getCmpl_id());
        }
        assertEquals(new HashSet<>(Arrays.asList("1002", "1011")), ids);
    }

    @Test
    public void sectorOfficerDrillStartsFromOwnSector() throws Exception {
        MainActivity main = signInAs("04"); // role 9, Mahakal sector of the Mahakal zone
        zonePie(main).highlightValue(1, 0);
        Fragment drill = page(main, "chartDrillFrag");
        // For this role the sector pie is hidden and the drill starts at the departments chart.
        assertEquals(View.GONE, drill.getView().findViewById(R.id.chart1).getVisibility());
        BarChart depts = barIn(drill.getView().findViewById(R.id.chart2));
        // its own sector's departments, not those of the zone's busier Harsiddhi sector
        assertEquals(Arrays.asList("Electricity", "Police & Security"), depts.getData().getXVals());
        // a bar lists that department's requests of this sector alone
        depts.highlightValue(0, 0);
        final RecyclerView list = (RecyclerView) page(main, "reqListFrag").getView().findViewById(R.id.listView1);
        // Waiting for every request to finish makes lastRequest below the list's own call and not
        // an earlier one.
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("21", server.lastRequest("NewPaginatedComplaintListAPI").get("search_sector_id").getAsString());
    }

    @Test
    public void employeeDashboardLoadsShiftDutyAreaAndCountAndOpensEachCard() throws Exception {
        final MainActivity main = signInAs("05");
        Fragment dash = page(main, "empDashboard");
        // The duty area file is written by DownloadKmlFile under this name in the app's files
        // directory.
        final File kml = new File(main.getFilesDir(), "duty.kml");
        // Both the file and the shift end time must arrive; they come from separate answers in
        // either order.
        pumpUntil("shift and duty area", () -> kml.exists() && BaseActivity.uPrefs.contains("END_TIME"));
        assertEquals("06:00:00-14:00:00", BaseActivity.uPrefs.getString("START_TIME", "") + "-"
                + BaseActivity.uPrefs.getString("END_TIME", ""));
        // A byte-for-byte match with the seed file shows the whole download reached its final
        // name.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/data/kml/duty_1.kml")),
                Files.readAllBytes(kml.toPath())));
        assertEquals("10", ((TextView) dash.getView().findViewById(R.id.countTxt)).getText().toString());
        // Cards and page tags pair by index: each card must open the page with the tag in the same
        // slot.
        int[] cards = {R.id.profCrd, R.id.raiseReqCard, R.id.reqDtlCard, R.id.leavReqcard, R.id.callSmsCard};
        String[] tags = {"profileFrag", "reqRaiseFrag", "reqListFrag", "leaveReqFrag", "contacttabsFrag"};
        for (int i = 0; i < cards.length; i++) {
            page(main, "empDashboard").getView().findViewById(cards[i]).performClick();
            page(main, tags[i]);
            pumpFor(300);
            // Back returns to the employee dashboard, which the next loop step looks up again by
            // its tag.
            main.onBackPressed();
        }
    }

    @Test
    public void profileShowsTasksSupervisorAndDetailsAndCallsOrTextsTheSupervisor() throws Exception {
        MainActivity main = signInAs("05");
        page(main, "empDashboard");
        // Stored before the profile opens, so the page reads it; the unmatched bracket must show
        // exactly as typed.
        BaseActivity.uPrefs.edit().putString("local_address_en", "Camp 5 (Mela area").commit();
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_vDetails));
        Fragment prof = page(main, "profileFrag");
        // The call icon and the stored duty area text come from different answers, so the wait
        // needs both.
        pumpUntil("supervisor row", () -> prof.getView().findViewById(R.id.ic1) != null
                && BaseActivity.uPrefs.contains("duty_area_descr_en"));
        // The extra idle time lets posted and delayed view work finish before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        String text = textOf(prof.getView());
        for (String shown : new String[] {"Ramesh Patel", "9826000005", "Camp 5 (Mela area", "Ramghat bank", "Morning shift (06:00 - 14:00)",
                "Anita Verma", "Inspect toilets"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
        // The request count row is found as the parent of its icon, and its value is read from
        // that row.
        View countRow = (View) prof.getView().findViewById(R.id.ic3).getParent();
        assertEquals("10", ((TextView) countRow.findViewById(R.id.rTxt)).getText().toString());
        prof.getView().findViewById(R.id.ic1).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        // The call icon must start a call intent with a phone URI, not just a dialler.
        assertEquals(Intent.ACTION_CALL + " tel:9826000002", call.getAction() + " " + call.getData());
        prof.getView().findViewById(R.id.ic2).performClick();
        pumpFor(300);
        // The text icon opens a dialog fragment rather than starting an activity.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("smsDialog").isAdded());
        // The profile is looked up again by tag, since the dialog sits on top of it.
        main.getSupportFragmentManager().findFragmentByTag("profileFrag").getView().findViewById(R.id.ic3).performClick();
        page(main, "reqListFrag");
    }

    /** Known fault: the request count was read only when the server named a supervisor. */
    @Test
    public void requestCountShowsForStaffWithoutSupervisor() throws Exception {
        // The seed data is copied to a temporary directory, so the edit below never changes the
        // shared seed files.
        Path copy = Files.createTempDirectory("seed");
        Path seed = Paths.get("stubs/server/data");
        // Files.walk lists a directory before its contents, so each directory is created as an
        // empty copy before its files are copied into it.
        for (Path p : (Iterable<Path>) Files.walk(seed)::iterator) {
            if (!p.equals(seed)) {
                Files.copy(p, copy.resolve(seed.relativize(p).toString()));
            }
        }
        Path emp = copy.resolve("employees.json");
        List<String> lines = new ArrayList<>();
        for (String l : Files.readAllLines(emp, StandardCharsets.UTF_8)) {
            // Only the line of employee 17 is changed; the match relies on each employee's fields
            // sitting on that one line.
            lines.add(l.contains("\"emp_id\": \"17\"") ? l.replaceAll("\"supervisor_emp_id\": \"\\d+\"", "\"supervisor_emp_id\": \"\"") : l);
        }
        Files.write(emp, lines, StandardCharsets.UTF_8);
        try {
            restartServer(copy.toFile());
            // A supervised user signs in first, so supervisor details from that session exist and
            // the test can check they do not carry over.
            MainActivity before = signInAs("05"); // supervised by Anita Verma
            page(before, "empDashboard");
            settle();
            before.navigatePage(6);
            pumpFor(700);
            MainActivity main = signInAs("17"); // 6 requests of the police department
            final TextView count = (TextView) page(main, "empDashboard").getView().findViewById(R.id.countTxt);
            // The count must be both "6" and visible before the test moves on.
            pumpUntil("request count", () -> "6".equals(count.getText().toString()) && count.getVisibility() == View.VISIBLE);
            count.getRootView().findViewById(R.id.profCrd).performClick();
            final Fragment prof = page(main, "profileFrag");
            pumpUntil("request count row", () -> prof.getView().findViewById(R.id.ic3) != null);
            View row = (View) prof.getView().findViewById(R.id.ic3).getParent();
            assertEquals("6", ((TextView) row.findViewById(R.id.rTxt)).getText().toString());
            // No call icon means nothing from the earlier user's supervisor was kept.
            assertTrue("no call to the last user's supervisor", prof.getView().findViewById(R.id.ic1) == null);
            assertTrue(textOf(prof.getView()).contains("No supervisor"));
        } finally {
            // Restores the seed data for the tests that follow.
            restartServer(null);
        }
    }

    @Test
    public void environmentTabsShowAirNoiseAndWaterChartsWithLimits() throws Exception {
        MainActivity main = signInAs("01");
        page(main, "dashboardFrag").getView().findViewById(R.id.dashEnvCard).performClick();
        final Fragment env = page(main, "envTabsFrag");
        final TabLayout tabs = (TabLayout) env.getView().findViewById(R.id.tabs);
        // Tabs are added after the page's data arrives, so the count is awaited rather than read
        // at once.
        pumpUntil("tabs", () -> tabs.getTabCount() == 3);
        assertEquals(3, listIn(env, AirQualityFragment.class).getAdapter().getItemCount());
        // a reading taken at noon shows as noon, not midnight
        assertEquals("22-04-2016, 12:00 PM", textOf(listIn(env, AirQualityFragment.class).getChildAt(0).findViewById(R.id.dayDateVal)).trim().toUpperCase());
        tabs.getTabAt(1).select();
        pumpFor(200);
        // The noise tab must list the same three readings as the air tab.
        assertEquals(3, listIn(env, NoiseQualityFragment.class).getAdapter().getItemCount());
        assertEquals("22-04-2016, 12:00 PM", textOf(listIn(env, NoiseQualityFragment.class).getChildAt(0).findViewById(R.id.dayDateVal)).trim().toUpperCase());
        tabs.getTabAt(2).select();
        pumpFor(200);
        // The water tab is a child fragment found by its class, since its charts sit in the tab's
        // own view.
        View water = child(env, BarWaterFragment.class).getView();
        BarChart ph = barIn(water.findViewById(R.id.parentLayout2));
        List<Float> vals = new ArrayList<>();
        for (Entry e : ph.getData().getDataSetByIndex(0).getYVals()) {
            vals.add(e.getVal());
        }
        assertEquals(Arrays.asList(7.4f, 8.1f, 8.7f), vals);
        // Limit lines are read from the left axis in the order the app added them, lower limit
        // first.
        assertEquals(Arrays.asList(6.5f, 8.5f), limitsOf(ph));
        assertEquals(Arrays.asList(5f, 500f), limitsOf(barIn(water.findViewById(R.id.parentLayout3))));
        assertEquals(Arrays.asList(0f, 3f), limitsOf(barIn(water.findViewById(R.id.parentLayout4))));
        // the bacteriological test has its chart too
        BarChart bact = barIn(water.findViewById(R.id.parentLayout1));
        assertEquals(View.VISIBLE, water.findViewById(R.id.parentLayout1).getVisibility());
        assertEquals(120f, bact.getData().getDataSetByIndex(0).getEntryForXIndex(2).getVal(), 0f);
        assertEquals(Arrays.asList(1f, 500f), limitsOf(bact));

        // a request that fails closes the screen and gives the drawer back
        main.onBackPressed();
        // The port is kept because the app's server address is fixed by its setting, so the
        // restart has to reuse it.
        int port = server.port();
        // Stopping the server makes the next environment request fail.
        server.stop();
        try {
            page(main, "dashboardFrag").getView().findViewById(R.id.dashEnvCard).performClick();
            page(main, "dashboardFrag");
            assertEquals(android.support.v4.widget.DrawerLayout.LOCK_MODE_UNLOCKED,
                    MainActivity.drawer.getDrawerLockMode(android.support.v4.view.GravityCompat.START));
            assertTrue(MainActivity.toggle.isDrawerIndicatorEnabled());
        } finally {
            // Restarted directly rather than through restartServer, which would stop the already
            // stopped server a second time.
            server = StubServer.start(port, new File("stubs/server/data"));
        }
    }

    @Test
    public void scoreResultsGoFromDepartmentToServiceToItsChart() throws Exception {
        MainActivity main = signInAs("01");
        page(main, "dashboardFrag").getView().findViewById(R.id.dashScoreCard).performClick();
        Fragment sc = page(main, "scoreCardFrag");
        // The first department bar is tapped to fill the services chart below it.
        BarChart depts = barIn(sc.getView().findViewById(R.id.chart1));
        assertEquals("Health & Sanitation", depts.getData().getXVals().get(0));
        depts.highlightValue(0, 0);
        BarChart services = barIn(sc.getView().findViewById(R.id.chart2));
        assertEquals(Arrays.asList("Garbage not collected", "Toilet needs cleaning"), services.getData().getXVals());
        services.highlightValue(0, 0);
        pumpFor(300);
        String shown = textOf(sc.getChildFragmentManager().findFragmentByTag("dialogScore").getView());
        // The expected average is read off the bar itself, so the test does not fix the score;
        // e.g. 3.5 is formatted as "3.50".
        float avg = services.getData().getDataSetByIndex(0).getEntryForXIndex(0).getVal();
        assertTrue(shown, shown.startsWith("Garbage not collected\nAverage score: " + String.format(Locale.ROOT, "%.2f", avg) + " / 5\nQ1: "));
    }

    @Test
    public void eachReportFiltersByTheChosenZone() throws Exception {
        MainActivity main = signInAs("01");
        page(main, "dashboardFrag");
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_report));
        Fragment rep = page(main, "repFrag");
        int[] rows = {R.id.empRep1, R.id.empRep2, R.id.empRep3};
        // Expected lines pair with the report rows by index.
        String[] shown = {"Ramesh Patel: 5 (new 2", "Health & Sanitation: 7 (new 3", "Dutta Akhada Zone: 14 (new 7"};
        for (int i = 0; i < rows.length; i++) {
            rep.getView().findViewById(rows[i]).performClick();
            pumpFor(100);
            final View dlg = rep.getChildFragmentManager().findFragmentByTag("dialogRepFilter").getView();
            final Spinner zones = (Spinner) dlg.findViewById(R.id.repZoneSpin);
            // The zone list holds only its first entry until the zones arrive from the server.
            pumpUntil("zones", () -> zones.getCount() > 1);
            zones.setSelection(1); // Dutta Akhada Zone
            dlg.findViewById(R.id.repShowBtn).performClick();
            final TextView result = (TextView) dlg.findViewById(R.id.repResult);
            pumpUntil("report", () -> result.getText().length() > 0);
            String text = result.getText().toString();
            // All three reports must agree on the zone's total, each in its own breakdown.
            assertTrue(text, text.startsWith("Total requests: 14\n") && text.contains(shown[i]));
            dlg.findViewById(R.id.repCloseBtn).performClick();
            pumpFor(100);
        }
    }

    /** Signs in in English, with the shared figures empty as in a new process. */
    private static MainActivity signInAs(String nn) throws Exception {
        // These statics outlive a test in the same process and would otherwise show the previous
        // user's figures.
        BaseActivity.totalRequests = "";
        HelperStatics.zonWiseList = null;
        HelperStatics.ScoreCardsListNew = null;
        HelperStatics.mtotComplaints = null;
        // English is forced, so the shown texts can be compared with the seed data's English
        // names.
        BaseActivity.configPrefs.edit().putString("defaultLang", "en_IN").commit();
        // The suffix is appended to a fixed number prefix and to a fixed password prefix, so each
        // seeded user signs in with matching credentials.
        return signIn("98260000" + nn, "Ujjain@" + nn);
    }

    /** Restarts the stub server at its port on the given data (null: the seed data). */
    private static void restartServer(File data) {
        int port = server.port();
        server.stop();
        // A null data directory means the seed data.
        server = StubServer.start(port, data != null ? data : new File("stubs/server/data"));
    }

    private static void post(String call, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + call).openConnection();
        // Turning on output makes HttpURLConnection send the body as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code also waits for the server to store the request before the test
        // goes on.
        assertEquals(200, c.getResponseCode());
    }

    private static PieChart zonePie(MainActivity main) throws Exception {
        final PieChart pie = (PieChart) page(main, "dashboardFrag").getView().findViewById(R.id.dashZonePie);
        pumpUntil("zone pie", () -> pie.getData() != null);
        // The short pause lets the pie finish laying out, so a following highlightValue hits a
        // drawn slice.
        pumpFor(300);
        return pie;
    }

    /**
     * Total, new, in progress, resolved and the two zone slices of the officer dashboard, once the
     * count answer and the zone answer agree.
     */
    private static int[] dashboardFigures(MainActivity main, final int minTotal) throws Exception {
        final View dash = page(main, "dashboardFrag").getView();
        final PieChart pie = (PieChart) dash.findViewById(R.id.dashZonePie);
        final int[] f = new int[6];
        // Texts that are not plain digits, e.g. a placeholder shown while loading, become -1 and
        // so never satisfy the check.
        pumpUntil("dashboard figures", () -> {
            int[] ids = {R.id.dashTotalCount, R.id.dashNewCount, R.id.dashProgressCount, R.id.dashResolvedCount};
            for (int i = 0; i < 4; i++) {
                String t = ((TextView) dash.findViewById(ids[i])).getText().toString();
                f[i] = t.matches("\\d+") ? Integer.parseInt(t) : -1;
            }
            if (pie.getData() == null) {
                return false;
            }
            // Slices 0 and 1 are read as the two zones; the check below needs the total to equal
            // their sum.
            f[4] = (int) pie.getData().getDataSetByIndex(0).getEntryForXIndex(0).getVal();
            f[5] = (int) pie.getData().getDataSetByIndex(0).getEntryForXIndex(1).getVal();
            // E.g. a total of 15 with slices of 8 and 7 ends the wait, while 15 against 8 and 6
            // keeps waiting.
            return f[0] >= minTotal && f[0] == f[4] + f[5];
        });
        return f;
    }

    private static BarChart barIn(View card) throws Exception {
        final ViewGroup group = (ViewGroup) card;
        // The app adds the bar chart to its card at run time, so the last child is awaited until
        // it is a BarChart.
        pumpUntil("bar chart", () -> group.getChildCount() > 0 && group.getChildAt(group.getChildCount() - 1) instanceof BarChart);
        return (BarChart) group.getChildAt(group.getChildCount() - 1);
    }

    private static List<Float> limitsOf(BarChart chart) {
        List<Float> out = new ArrayList<>();
        for (LimitLine l : chart.getAxisLeft().getLimitLines()) {
            out.add(l.getLimit());
        }
        return out;
    }

    private static Fragment child(Fragment parent, Class<?> type) {
        // Returns the first child fragment of the given class, or fails the test if there is none.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView listIn(Fragment parent, Class<?> type) {
        // Each tab fragment keeps its readings in a RecyclerView with this id.
        return (RecyclerView) child(parent, type).getView().findViewById(R.id.listView1);
    }
}
