/*
 * Signs in through the shared test base with a staff account and with an officer account, and
 * checks that each reaches its own home page and drawer item; the staff case also checks the
 * stored role id.
 */
package com.bravatro.ujjhrms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.Menu;

import org.junit.Test;

public class SignInTest extends AppTestBase {

    @Test
    public void staffSignInOpensTheEmployeeHome() throws Exception {
        MainActivity main = signIn("9826000005", "Ujjain@05");
        assertNotNull(page(main, "empDashboard"));
        Menu menu = MainActivity.navigationView.getMenu();
        assertNotNull(menu.findItem(R.id.drawer_emp_dashboard));
        assertEquals("10", BaseActivity.uPrefs.getString("role_id", ""));
        // containsValue scans every stored value, so the password fails this check whatever key it
        // might be kept under.
        assertFalse("the password is not kept", BaseActivity.uPrefs.getAll().containsValue("Ujjain@05"));
    }

    @Test
    public void officerSignInOpensTheOfficerHome() throws Exception {
        MainActivity main = signIn("9826000001", "Ujjain@01");
        assertNotNull(page(main, "dashboardFrag"));
        assertNotNull(MainActivity.navigationView.getMenu().findItem(R.id.drawer_dashboard));
    }
}
