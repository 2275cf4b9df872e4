package com.bravatro.ujjhrms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stub server, started in-process at the app's setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    /** Starts the server once per test class, at the port of the app's server setting. */
    @Before
    public void startServer() throws Exception {
        if (server == null) {
            Uri base = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_base_url));
            server = StubServer.start(base.getPort(), new File("stubs/server/data"));
        }
    }

    /** Counts the app's requests still in flight, so tests can wait for the screen to settle. */
    @Before
    public void countRequests() {
        inFlight.set(0);
        AppController.getInstance().getRequestQueue().addRequestEventListener(
                new RequestQueue.RequestEventListener() {
                    public void onRequestEvent(Request<?> request, int event) {
                        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                            inFlight.incrementAndGet();
                        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                            inFlight.decrementAndGet();
                        }
                    }
                });
    }

    private static final AtomicInteger inFlight = new AtomicInteger();

    /** Pumps until every request the app sent has been answered and delayed work has run. */
    protected static void settle() throws Exception {
        do {
            pumpUntil("the app's requests", new Callable<Boolean>() {
                public Boolean call() {
                    return inFlight.get() == 0;
                }
            });
            pumpFor(400);
        } while (inFlight.get() > 0);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @Before
    public void freshSession() {
        BaseActivity.uPrefs.edit().clear().commit();
        BaseActivity.configPrefs.edit().clear().commit();
        HelperStatics.resetAllOnLogOut();
        HelperStatics.isHindi = false;
    }

    /**
     * Runs the main looper (and so Volley's answers) until the condition holds, or fails after 30 s.
     * The looper's clock moves on with real time, so delayed work runs too.
     */
    protected static void pumpUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Lets queued requests and posted work run for a while. */
    protected static void pumpFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity the given one started last, built and resumed. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A follow(Activity from, Class<A> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + " to start, got " + next,
                next != null && expected.getName().equals(next.getComponent().getClassName()));
        return launch(expected, next);
    }

    /** Signs in through the Login screen and returns the Main screen it opens. */
    protected static MainActivity signIn(String number, String password) throws Exception {
        final LoginActivity login = launch(LoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.uname)).setText(number);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        pumpUntil("sign-in", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        MainActivity main = follow(login, MainActivity.class);
        pumpFor(200);
        return main;
    }

    protected static Fragment page(final MainActivity main, final String tag) throws Exception {
        pumpUntil("page " + tag, new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
                return f != null && f.isResumed();
            }
        });
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The text of the last toast (the app's toasts have their own view). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : textOf(toast.getView()).trim();
    }

    /** All the text the view shows, one piece per line. */
    protected static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        collectText(view, out);
        return out.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
