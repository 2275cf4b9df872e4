/*
 * Drives the app under Robolectric from the splash screen through sign-in, the language switch,
 * the forgotten and changed password dialogs, the role menus, the exit dialog, the drawer, the
 * parking link and log-out. Each test starts screens with the base class's launch or signIn and
 * advances the main looper with pumpFor or pumpUntil. It then reads the static MainActivity and
 * BaseActivity fields, such as uPrefs, navigationView, toolbar and drawer, that the screens fill
 * in. The two helpers wait for a tagged dialog fragment, or resolve a string under an
 * English-India configuration so that expected text does not depend on the stored app language.
 */
package com.bravatro.ujjhrms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.Callable;

/** Start, sign in, language, password dialogs, the main shell. */
public class StartAndShellTest extends AppTestBase {

    /**
     * Runs the splash screen twice: with empty preferences it must start Login exactly once, and
     * with stored sign-in values it must start Main.
     */
    @Test
    public void startOpensLoginOnceWhenNothingIsStoredAndMainWhenSignedIn() throws Exception {
        final SplashScreen splash = launch(SplashScreen.class, new Intent());
        pumpUntil("splash to finish", new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        // The extra 300 ms gives a duplicate start time to appear, so the null check below proves
        // there was only one start.
        pumpFor(300);
        // getNextStartedActivity removes the intent it returns from the queue, so the second call
        // sees only a further start, or null.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull("the next screen opens once", shadowOf(splash).getNextStartedActivity());

        // These values stand in for an earlier sign-in; commit writes them before the second
        // splash reads the preferences.
        BaseActivity.uPrefs.edit().putString("unumber", "9826000005").putString("pword", "Ujjain@05")
                .putString("role_id", "10").commit();
        final SplashScreen again = launch(SplashScreen.class, new Intent());
        pumpUntil("splash to finish", new Callable<Boolean>() {
            public Boolean call() {
                return again.isFinishing();
            }
        });
        follow(again, MainActivity.class);
        // Extras without a page number still set up the role's home
        MainActivity withExtra = launch(MainActivity.class, new Intent().putExtra("from", "notification"));
        pumpFor(100);
        assertNotNull(withExtra.getSupportFragmentManager().findFragmentByTag("empDashboard"));
        assertNotNull(MainActivity.navigationView.getMenu().findItem(R.id.drawer_emp_dashboard));
    }

    /**
     * A five-digit number is rejected on the field itself, a wrong password is refused by the
     * server, and the right password stores the employee's id and code.
     */
    @Test
    public void signInChecksTheNumberAndShowsTheServersRefusal() throws Exception {
        final LoginActivity login = launch(LoginActivity.class, new Intent());
        EditText number = (EditText) login.findViewById(R.id.uname);
        number.setText("12345");
        ((EditText) login.findViewById(R.id.password)).setText("Ujjain@05");
        login.findViewById(R.id.sign_in_button).performClick();
        assertEquals(login.getString(R.string.error_invalid_phone), String.valueOf(number.getError()));

        number.setText("9826000005");
        ((EditText) login.findViewById(R.id.password)).setText("Wrong@05");
        login.findViewById(R.id.sign_in_button).performClick();
        // Waits for any toast; the next checks require that the screen stays open and that the
        // toast is not the no-response text, so it must be the server's refusal.
        pumpUntil("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return lastToast() != null;
            }
        });
        assertFalse(login.isFinishing());
        assertFalse(lastToast().equals(login.getString(R.string.no_response)));
        // The refusal leaves emp_id unset; only the successful sign-in below fills it, with "5"
        // for this account.
        assertEquals("", BaseActivity.uPrefs.getString("emp_id", ""));

        signIn("9826000005", "Ujjain@05");
        assertEquals("5", BaseActivity.uPrefs.getString("emp_id", ""));
        assertEquals("UJN005", BaseActivity.uPrefs.getString("emp_code", ""));
    }

    @Test
    public void languageSwitchIsKeptAndShownOnLoginAndMain() throws Exception {
        final LoginActivity login = launch(LoginActivity.class, new Intent());
        // The button text is read under the starting language, so it can later be compared with
        // the text after the switch.
        String hindi = ((Button) login.findViewById(R.id.sign_in_button)).getText().toString();
        ((SwitchCompat) login.findViewById(R.id.langSwitch)).setChecked(true);
        // Switching the language finishes the login screen to reload it; follow then picks up the
        // new instance.
        pumpUntil("the reload", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals("en_IN", BaseActivity.configPrefs.getString("defaultLang", ""));
        LoginActivity english = follow(login, LoginActivity.class);
        String signInText = ((Button) english.findViewById(R.id.sign_in_button)).getText().toString();
        // The expected text comes from inEnglish, a context fixed to en-IN, so the check does not
        // depend on which locale the app has applied.
        assertEquals(inEnglish(R.string.login_sign_in), signInText);
        assertFalse(signInText.equals(hindi));

        MainActivity main = signIn("9826000005", "Ujjain@05");
        assertEquals(inEnglish(R.string.emp_dashboard), MainActivity.toolbar.getTitle().toString());
    }

    /**
     * A password reset sends a new password by the test server's SMS, and the password change
     * dialog makes the old password fail and the new one work.
     */
    @Test
    public void forgottenAndChangedPasswordsReachSignIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.forgot_pass).performClick();
        DialogFragment forgot = dialog(login, "dialogForgot");
        ((EditText) forgot.getDialog().findViewById(R.id.fpMobile)).setText("9826000006");
        forgot.getDialog().findViewById(R.id.sendBtn).performClick();
        pumpUntil("the new password by SMS", new Callable<Boolean>() {
            public Boolean call() {
                return !server.smsTextsTo("9826000006").isEmpty();
            }
        });
        // The new password is cut from the first SMS as the 9 characters that start at "Mela@":
        // the prefix itself plus the 4 characters after it.
        String text = server.smsTextsTo("9826000006").get(0);
        String newPassword = text.substring(text.indexOf("Mela@"), text.indexOf("Mela@") + 9);
        signIn("9826000006", newPassword);

        login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.change_pass).performClick();
        final DialogFragment change = dialog(login, "dialogChange");
        ((EditText) change.getDialog().findViewById(R.id.cpMobile)).setText("9826000007");
        ((EditText) change.getDialog().findViewById(R.id.cpOldPass)).setText("Ujjain@07");
        ((EditText) change.getDialog().findViewById(R.id.cpNewPass)).setText("Kumbh#2016");
        ((EditText) change.getDialog().findViewById(R.id.cpConfirmPass)).setText("Kumbh#2016");
        change.getDialog().findViewById(R.id.submitBtn).performClick();
        // The change counts as done once the dialog is gone or no longer showing.
        pumpUntil("the change", new Callable<Boolean>() {
            public Boolean call() {
                return change.getDialog() == null || !change.getDialog().isShowing();
            }
        });
        final LoginActivity old = launch(LoginActivity.class, new Intent());
        ((EditText) old.findViewById(R.id.uname)).setText("9826000007");
        ((EditText) old.findViewById(R.id.password)).setText("Ujjain@07");
        // Clearing toasts first means the wait below can only be met by the refusal of the old
        // password, not by a toast left from the change.
        ShadowToast.reset();
        old.findViewById(R.id.sign_in_button).performClick();
        pumpUntil("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return lastToast() != null;
            }
        });
        assertFalse(old.isFinishing());
        signIn("9826000007", "Kumbh#2016");
    }

    @Test
    public void eachRoleGetsItsMenuAndEveryItemOpensItsPage() throws Exception {
        // The third account's drawer carries the help dashboard item, and it must still be there
        // after the activity is recreated.
        MainActivity help = signIn("9826000013", "Ujjain@13");
        assertNotNull(page(help, "empDashboard"));
        assertNotNull(MainActivity.navigationView.getMenu().findItem(R.id.drawer_help_dashboard));
        help.recreate();
        pumpFor(100);
        assertNotNull("a recreated screen keeps the menu", MainActivity.navigationView.getMenu().findItem(R.id.drawer_help_dashboard));

        for (String[] user : new String[][]{{"9826000005", "Ujjain@05"}, {"9826000001", "Ujjain@01"}}) {
            MainActivity main = signIn(user[0], user[1]);
            Menu menu = MainActivity.navigationView.getMenu();
            // Tries every drawer item for the staff and officer accounts, skipping log-out because
            // that ends the session needed for the remaining items.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == R.id.drawer_logOut) {
                    continue;
                }
                main.onNavigationItemSelected(item);
                pumpFor(600);
                settle();
                // An item counts as opened if it pushed a fragment onto the back stack or started
                // an activity; reading the started activity also removes it from the queue before
                // the next item.
                boolean opened = main.getSupportFragmentManager().getBackStackEntryCount() > 0
                        || shadowOf(main).getNextStartedActivity() != null;
                assertTrue(item.getTitle() + " opens its page", opened);
                // The flag 1 is POP_BACK_STACK_INCLUSIVE, and with a null name it pops every
                // entry, so each item is tried from the home page.
                main.getSupportFragmentManager().popBackStackImmediate(null, 1);
                pumpFor(100);
            }
        }
    }

    @Test
    public void backOnHomeAsksToExitLogoutReturnsToLoginParkingOpensItsLink() throws Exception {
        MainActivity main = signIn("9826000005", "Ujjain@05");
        page(main, "empDashboard");
        // Back on the home page shows the exit dialog: No leaves Main running, and Yes finishes
        // it.
        main.onBackPressed();
        DialogFragment exit = dialog(main, "dialogExit");
        exit.getDialog().findViewById(R.id.exitNoBtn).performClick();
        pumpFor(100);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        dialog(main, "dialogExit").getDialog().findViewById(R.id.exitYesBtn).performClick();
        pumpFor(100);
        assertTrue(main.isFinishing());

        main = signIn("9826000005", "Ujjain@05");
        // Back from a page that locks the drawer leaves the home page's drawer working
        main.navigatePage(11);
        page(main, "contacttabsFrag");
        settle();
        main.onBackPressed();
        page(main, "empDashboard");
        // A one-element array lets the anonymous listener add to a count that the test reads
        // afterwards, since captured locals must be final.
        final int[] opening = {0};
        MainActivity.drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            public void onDrawerStateChanged(int state) {
                opening[0] += state == DrawerLayout.STATE_SETTLING ? 1 : 0;
            }
        });
        // The hamburger is found as an ImageButton child of the toolbar; exactly one settling
        // state across all clicks means the drawer began to open once.
        for (int i = 0; i < MainActivity.toolbar.getChildCount(); i++) {
            View child = MainActivity.toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertEquals("the hamburger opens the drawer", 1, opening[0]);

        // The parking item starts an ACTION_VIEW intent whose data is an http or https link.
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_parking));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("http"));

        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.drawer_logOut));
        // After 700 ms, log-out must have cleared the stored number and started Login.
        pumpFor(700);
        assertEquals("", BaseActivity.uPrefs.getString("unumber", ""));
        follow(main, LoginActivity.class);
    }

    /**
     * Waits until the activity's support fragment manager holds a fragment with the tag, then
     * returns it cast to a DialogFragment.
     */
    private static DialogFragment dialog(final android.support.v4.app.FragmentActivity activity,
            final String tag) throws Exception {
        pumpUntil("dialog " + tag, new Callable<Boolean>() {
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
            }
        });
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Copies the application's current configuration, sets it to en-IN, and resolves the string
     * through a context built from that copy.
     */
    private static String inEnglish(int id) {
        Configuration english = new Configuration(RuntimeEnvironment.getApplication().getResources()
                .getConfiguration());
        english.setLocale(new Locale("en", "IN"));
        Context context = RuntimeEnvironment.getApplication().createConfigurationContext(english);
        return context.getString(id);
    }
}
