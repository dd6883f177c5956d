/*
 * Logs in as user 3 and starts the main screen. It waits for the logistics id the screen fetches
 * and checks the user name it stores locally. It then switches tabs checking visibility, and
 * finally backs out through the exit dialog.
 */
package com.zenvitia.nev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.Button;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.constant.UrlConstants;
import com.zenvitia.nev.db.UserInfoDao;
import com.zenvitia.nev.fragment.DCZSFragment;
import com.zenvitia.nev.fragment.ExpressAcceptFragment;
import com.zenvitia.nev.fragment.PersonalFragment;
import com.zenvitia.nev.fragment.ZCFHFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's tabs, the user info it fetches, and the exit dialog. */
public class MainActivityTest extends BackendTestBase {

    @Test
    public void tabsUserInfoAndExitDialog() {
        loginAs("3");
        MainActivity main = start(MainActivity.class);
        // The base class resets LOGISTICSID to null before each test, so it turns non-null only
        // after this screen's request has replied.
        waitFor(() -> UrlConstants.LOGISTICSID != null);
        assertEquals("1", UrlConstants.LOGISTICSID);
        assertEquals("顺达物流", new UserInfoDao(app).findUserInfoByUid("3").getUserName());

        int[] buttons = {R.id.rb_main_dczs, R.id.rb_main_zcfh, R.id.rb_main_wlqd, R.id.rb_main_grzx};
        Class<?>[] screens = {DCZSFragment.class, ZCFHFragment.class, ExpressAcceptFragment.class,
                PersonalFragment.class};
        // Slot 0 holds the fragment shown at start; each other slot is filled the first time its
        // tab is shown, from whatever occupies the content container.
        Fragment[] tabs = new Fragment[4];
        tabs[0] = main.getSupportFragmentManager().findFragmentById(R.id.rl_main_content);
        // Visiting 1, 2, 3 and then 0 returns to the first tab after the others exist, so the
        // check proves that tabs are hidden as well as shown.
        for (int i : new int[] {1, 2, 3, 0}) {
            main.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (tabs[i] == null) {
                tabs[i] = main.getSupportFragmentManager().findFragmentById(R.id.rl_main_content);
            }
            for (int j = 0; j < 4; j++) {
                if (tabs[j] != null) {
                    assertEquals(i == j, tabs[j].isVisible());
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            assertTrue(screens[i].isInstance(tabs[i]));
        }

        // A full down/up back press opens the exit dialog instead of finishing; only its positive
        // button finishes the screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button exit = (Button) dialog.findViewById(R.id.btn_alert_pos);
        assertEquals("确认退出", exit.getText().toString());
        assertFalse(main.isFinishing());
        exit.performClick();
        assertTrue(main.isFinishing());
    }
}
