package com.zenvitia.nev;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenvitia.nev.constant.UrlConstants;
import com.zenvitia.nev.util.CacheUtils;

import backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend stand-in on the port the app's proxy setting points at, and runs the main
 * looper until replies have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    protected final ByteArrayOutputStream serverOut = new ByteArrayOutputStream();
    protected BackendServer server;
    protected Context app;

    @Before
    public void startBackend() {
        // The port comes from the backend.port system property; without it getInteger returns null
        // and unboxing throws. Server output is kept so smsCode can read it.
        server = new BackendServer(Integer.getInteger("backend.port"), new PrintStream(serverOut, true));
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Static, so it is reset here or a value set in one test would carry into the next.
        UrlConstants.LOGISTICSID = null;
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Saves uid as the logged-in user, as LoginActivity does. */
    protected void loginAs(String uid) {
        CacheUtils.putString(app, "uid", uid);
    }

    /** Starts the screen; starts asked for before it are dropped, so the next one read is its own. */
    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Empties the started-activity queue, so starts made before this screen cannot be read as
        // its own.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most. */
    protected void waitFor(BooleanSupplier condition) {
        // The deadline is checked only after a failed try, so a condition that already holds never
        // times out. Each pass runs pending main-looper work, then sleeps 10 ms for replies from
        // other threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected Intent waitForNextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The array keeps the intent taken off the queue; reading the queue again would consume
        // the next one.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The last verification code the SMS stand-in wrote for tel. */
    protected String smsCode(String tel) {
        // Keeps the last match, so after several requests for one number the newest code is
        // returned; null when none was written.
        Matcher m = Pattern.compile("SMS " + tel + ": (\\d+)").matcher(serverOut.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }
}
