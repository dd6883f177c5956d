package com.zenvitia.nev;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitia.nev.activity.LanuchActivity;
import com.zenvitia.nev.util.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start (`mvn -q -Pstart test`), not a test: starts the backend stand-in, runs the
 * launcher under Robolectric and prints the screen it lands on with that screen's texts. With
 * -Dtel=… -Dpsd=… the account is saved first, as after a login.
 */
public class StartApp extends BackendTestBase {

    @Test
    public void start() throws Exception {
        // Without -Dtel the stored state is left alone, so a fresh run lands on the guide.
        if (System.getProperty("tel") != null) {
            CacheUtils.putBoolean(app, "is_first_enter", false);
            CacheUtils.putString(app, "tel", System.getProperty("tel"));
            // A missing -Dpsd saves an empty password.
            CacheUtils.putString(app, "psd", System.getProperty("psd", ""));
        }
        LanuchActivity launch = start(LanuchActivity.class);
        Intent next = waitForNextStarted(launch);
        // Built by class name with the same intent, so whichever screen the launcher picks can be
        // started with its extras.
        Activity screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        // Idle, wait a second for replies on other threads, then idle again so their results reach
        // the screen before it is printed.
        waitFor(() -> true);
        Thread.sleep(1000);
        waitFor(() -> true);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private void print(View view) {
        // Hidden views are skipped with all their children; empty texts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
