/*
 * Tests the settings screen under user "1": each row opens its screen with the expected title, and
 * confirming logout starts login, clears the saved password and finishes every open screen. It
 * also checks feedback submission and that the push reminder switch follows JPush's stopped state.
 */
package com.zenvitia.nev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.util.ActivityCollector;
import com.zenvitia.nev.util.CacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The settings rows open their screens, and logout closes everything and goes to login. */
public class SettintActivityTest extends BackendTestBase {

    @Test
    public void rowsOpenTheirScreensAndLogoutClosesAll() {
        loginAs("1");
        // A saved password is planted so the test can see logout clear it.
        CacheUtils.putString(app, "psd", "123456");
        SettintActivity settings = start(SettintActivity.class);
        int[] rows = {R.id.rl_gywm, R.id.rl_bbgx, R.id.rl_yhfk, R.id.rl_xxtx, R.id.rl_xgmm};
        Class<?>[] screens = {AboutUsActivity.class, VUpdateActivity.class, UserFeedbackActivity.class,
                InfoRemindActivity.class, ChangePsdActivity.class};
        String[] titles = {"关于我们", "版本更新", "用户反馈", "消息提醒", "重置密码"};
        Activity[] opened = new Activity[5];
        // For each row, the started intent is checked and then launched, so the opened screens
        // stay alive until logout.
        for (int i = 0; i < 5; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // asSubclass is needed because start() takes an Activity class while the array holds
            // Class<?>.
            opened[i] = start(screens[i].asSubclass(Activity.class), intent);
            assertEquals(titles[i], text(opened[i], R.id.nav_title));
        }
        assertEquals("当前版本：1.0", text(opened[1], R.id.tv_version));
        // The reset password screen receives the logged-in uid "1" from settings.
        assertEquals("1", opened[4].getIntent().getStringExtra("uid"));

        settings.findViewById(R.id.btn_exit).performClick();
        // Logout first shows a confirmation dialog; only its positive button logs out.
        Button confirm = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos);
        assertEquals("确认退出", confirm.getText().toString());
        confirm.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The password is overwritten with "" rather than removed, since a removed key would
        // return the null default.
        assertEquals("", CacheUtils.getString(app, "psd", null));
        assertTrue(settings.isFinishing());
        for (Activity screen : opened) {
            assertTrue(screen.isFinishing());
        }
        // Logout finishes every collected activity, so the collector's list ends empty.
        assertTrue(ActivityCollector.activities.isEmpty());
    }

    @Test
    public void feedbackNeedsContentAndPushSwitchFollowsJPush() {
        loginAs("1");
        UserFeedbackActivity feedback = start(UserFeedbackActivity.class);
        feedback.findViewById(R.id.btn_submit).performClick();
        // Empty feedback is refused and the screen stays open.
        waitForToast("建议内容不能为空");
        assertFalse(feedback.isFinishing());
        ((TextView) feedback.findViewById(R.id.et_comment)).setText("希望增加更多车型");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitForToast("提交成功");
        assertTrue(feedback.isFinishing());

        // Resuming push first sets a known JPush state, so the switch starts checked.
        JPushInterface.resumePush(app);
        CheckBox push = (CheckBox) start(InfoRemindActivity.class).findViewById(R.id.cb_info_remind);
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(app));
        // A newly started reminder screen reads JPush's state, so after stopping push it shows
        // unchecked.
        assertFalse(((CheckBox) start(InfoRemindActivity.class).findViewById(R.id.cb_info_remind)).isChecked());
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(app));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
