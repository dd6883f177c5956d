/*
 * Tests password recovery: the phone and code checks, the SMS code round trip, the reset on
 * ChangePsdActivity, and a login with the new password. The recovery screen passes the account's
 * uid to the reset screen through its intent.
 */
package com.zenvitia.nev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Retrieve the password with an SMS code, reset it, and log in with the new one. */
public class RetrievePsdActivityTest extends BackendTestBase {

    /**
     * Sets a text field by id; all screens here take their input this way.
     */
    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void resetPasswordThenLogsInWithIt() {
        RetrievePsdActivity retrieve = start(RetrievePsdActivity.class);
        set(retrieve, R.id.et_forget_phone, "13800000001");
        retrieve.findViewById(R.id.btn_get_code).performClick();
        waitForToast("验证码将稍后发送到您的手机");
        set(retrieve, R.id.et_forget_code, smsCode("13800000001"));
        retrieve.findViewById(R.id.btn_next).performClick();
        Intent next = waitForNextStarted(retrieve);
        assertEquals(ChangePsdActivity.class.getName(), next.getComponent().getClassName());
        // "1" is the uid of the account behind 13800000001.
        assertEquals("1", next.getStringExtra("uid"));

        ChangePsdActivity change = start(ChangePsdActivity.class, next);
        set(change, R.id.et_psd_first, "654321");
        set(change, R.id.et_psd_second, "654321");
        change.findViewById(R.id.btn_finish).performClick();
        waitForToast("重置密码成功");
        assertTrue(change.isFinishing());

        // Logging in with 654321 shows the backend kept the reset password.
        LoginActivity login = start(LoginActivity.class);
        set(login, R.id.et_phone, "13800000001");
        set(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), waitForNextStarted(login).getComponent().getClassName());
    }

    @Test
    public void formChecksAndRefusals() {
        RetrievePsdActivity retrieve = start(RetrievePsdActivity.class);
        // Each case is phone, code and expected toast; the checks run as empty phone, phone format
        // (a 10-digit number), then empty code.
        String[][] cases = {{"", "1", "手机号码不能为空"}, {"2380000000", "1", "手机号码格式不正确"},
                {"13800000001", "", "验证码不能为空"}};
        for (String[] c : cases) {
            set(retrieve, R.id.et_forget_phone, c[0]);
            set(retrieve, R.id.et_forget_code, c[1]);
            retrieve.findViewById(R.id.btn_next).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        set(retrieve, R.id.et_forget_code, "000000");
        retrieve.findViewById(R.id.btn_next).performClick();
        waitForToast("验证码错误");
        assertEquals(null, shadowOf(retrieve).getNextStartedActivity());

        // The reset screen is started directly with a uid so its own checks can be tried without
        // going through recovery.
        ChangePsdActivity change = start(ChangePsdActivity.class,
                new Intent(app, ChangePsdActivity.class).putExtra("uid", "1"));
        set(change, R.id.et_psd_first, "654321");
        change.findViewById(R.id.btn_finish).performClick();
        // The second password is still empty, so it is refused before the two are compared.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        set(change, R.id.et_psd_second, "654320");
        change.findViewById(R.id.btn_finish).performClick();
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
    }
}
