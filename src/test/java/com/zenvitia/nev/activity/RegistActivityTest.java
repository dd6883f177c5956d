/*
 * Tests registration: requesting an SMS code, the local phone and form checks, and the server's
 * refusal of a wrong code. fill() sets all four fields together so that every case starts from
 * known text. The successful path requests a code, reads it back with smsCode for the same number,
 * and expects AddInfoActivity with uid "5".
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

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register with an SMS code, its phone and form checks, and the code button's reset. */
public class RegistActivityTest extends BackendTestBase {

    /**
     * Every field is set, even to "", so text from an earlier case never carries over into the
     * next one.
     */
    private static void fill(Activity a, String tel, String code, String psd1, String psd2) {
        ((TextView) a.findViewById(R.id.et_phone)).setText(tel);
        ((TextView) a.findViewById(R.id.et_vertify_code)).setText(code);
        ((TextView) a.findViewById(R.id.et_psd_first)).setText(psd1);
        ((TextView) a.findViewById(R.id.et_psd_second)).setText(psd2);
    }

    @Test
    public void registersWithSmsCodeAndOpensAddInfo() {
        RegistActivity regist = start(RegistActivity.class);
        // The protocol link's intent is read here first so it cannot be mistaken for the intent
        // started by registering later.
        regist.findViewById(R.id.tv_protocol).performClick();
        assertEquals(ProtocolActivity.class.getName(),
                shadowOf(regist).getNextStartedActivity().getComponent().getClassName());

        Button getCode = regist.findViewById(R.id.btn_get_code);
        fill(regist, "13900000009", "", "", "");
        getCode.performClick();
        waitForToast("验证码将稍后发送到您的手机");
        // After a code is requested, the button shows a countdown such as "60秒后重试" and ignores
        // clicks until it resets.
        String counting = getCode.getText().toString();
        assertTrue(counting, counting.matches("\\d+秒后重试"));
        assertFalse(getCode.isClickable());

        // The real code is only available after the request above; smsCode reads the one sent to
        // this number.
        fill(regist, "13900000009", smsCode("13900000009"), "abc123", "abc123");
        ((CheckBox) regist.findViewById(R.id.cb_protocol)).setChecked(true);
        regist.findViewById(R.id.btn_add_info).performClick();
        Intent next = waitForNextStarted(regist);
        assertEquals(AddInfoActivity.class.getName(), next.getComponent().getClassName());
        // "5" is the uid the backend gives to the newly registered user.
        assertEquals("5", next.getStringExtra("uid"));
    }

    @Test
    public void getCodeChecksPhoneAndResetsOnFailure() {
        RegistActivity regist = start(RegistActivity.class);
        Button getCode = regist.findViewById(R.id.btn_get_code);
        getCode.performClick();
        // An empty phone is refused before any request is made, so the toast can be read straight
        // after the click.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        fill(regist, "12345", "", "", "");
        getCode.performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        // With the server stopped the button is disabled at once, then returns to "重新获取" and
        // becomes clickable again when the request fails.
        server.stop();
        fill(regist, "13900000009", "", "", "");
        getCode.performClick();
        assertFalse(getCode.isClickable());
        waitFor(() -> "重新获取".equals(getCode.getText().toString()));
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void registerFormIsCheckedBeforeAndBySending() {
        RegistActivity regist = start(RegistActivity.class);
        // Each case is phone, code, first password, second password and the expected toast; apart
        // from the first case, each breaks one field, such as a 10-digit phone or passwords that
        // differ.
        String[][] cases = {
                {"13900000009", "123456", "abc123", "abc123", "请同意用户协议"},
                {"", "123456", "abc123", "abc123", "手机号码不能为空"},
                {"13900000009", "", "abc123", "abc123", "验证码为空"},
                {"13900000009", "123456", "", "abc123", "密码为空"},
                {"1390000000", "123456", "abc123", "abc123", "手机号码格式不正确"},
                {"13900000009", "123456", "abc123", "abc124", "两次密码输入不一致"},
        };
        for (String[] c : cases) {
            ((CheckBox) regist.findViewById(R.id.cb_protocol)).setChecked(c != cases[0]);
            fill(regist, c[0], c[1], c[2], c[3]);
            regist.findViewById(R.id.btn_add_info).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // The box is still checked from the last case, so this well-formed form passes every local
        // check and is refused only by the server, which starts no screen.
        fill(regist, "13900000009", "000000", "abc123", "abc123");
        regist.findViewById(R.id.btn_add_info).performClick();
        waitForToast("验证码错误");
        assertEquals(null, shadowOf(regist).getNextStartedActivity());
    }
}
