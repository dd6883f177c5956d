/*
 * Checks the launcher's routes from saved state. With nothing saved it goes to the guide. With the
 * first-launch flag cleared and a good saved account it logs in to main and caches the uid. With
 * missing or wrong credentials it falls back to login.
 */
package com.zenvitia.nev.activity;

import static org.junit.Assert.assertEquals;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.util.CacheUtils;

import org.junit.Test;

/** The launcher picks guide, main or login. */
public class LanuchActivityTest extends BackendTestBase {

    @Test
    public void firstLaunchOpensGuide() {
        LanuchActivity launch = start(LanuchActivity.class);
        assertEquals(GuideActivity.class.getName(),
                waitForNextStarted(launch).getComponent().getClassName());
    }

    @Test
    public void savedAccountLogsInToMain() {
        CacheUtils.putBoolean(app, "is_first_enter", false);
        CacheUtils.putString(app, "tel", "13800000001");
        CacheUtils.putString(app, "psd", "123456");
        LanuchActivity launch = start(LanuchActivity.class);
        assertEquals(MainActivity.class.getName(),
                waitForNextStarted(launch).getComponent().getClassName());
        // The uid appears in the cache only after the server's login reply, so it shows the saved
        // account was actually sent.
        assertEquals("1", CacheUtils.getString(app, "uid", ""));
    }

    @Test
    public void wrongSavedPasswordOrNothingSavedOpensLogin() {
        CacheUtils.putBoolean(app, "is_first_enter", false);
        LanuchActivity launch = start(LanuchActivity.class);
        assertEquals(LoginActivity.class.getName(),
                waitForNextStarted(launch).getComponent().getClassName());

        // start drops earlier started activities, so the next wait reads this launch's own start
        // and not the first one.
        CacheUtils.putString(app, "tel", "13800000001");
        CacheUtils.putString(app, "psd", "wrong");
        launch = start(LanuchActivity.class);
        assertEquals(LoginActivity.class.getName(),
                waitForNextStarted(launch).getComponent().getClassName());
    }
}
