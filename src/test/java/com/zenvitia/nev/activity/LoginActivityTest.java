/*
 * Covers a good login as user 1 and the refusals for empty fields, a wrong password and the
 * third-party buttons. It also covers user 4, whose incomplete profile leads to the profile screen
 * instead of main.
 */
package com.zenvitia.nev.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.util.CacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Login checks, refusals, the incomplete-profile branch and a saved login. */
public class LoginActivityTest extends BackendTestBase {

    /**
     * Both fields are set before every click, so each attempt fully replaces the previous input.
     */
    private void login(Activity login, String tel, String psd) {
        ((TextView) login.findViewById(R.id.et_phone)).setText(tel);
        ((TextView) login.findViewById(R.id.et_password)).setText(psd);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginSavesAccountAndOpensMain() {
        LoginActivity login = start(LoginActivity.class);
        login(login, "13800000001", "123456");
        assertEquals(MainActivity.class.getName(), waitForNextStarted(login).getComponent().getClassName());
        assertEquals("1", CacheUtils.getString(app, "uid", ""));
        assertEquals("13800000001", CacheUtils.getString(app, "tel", ""));
        assertEquals("123456", CacheUtils.getString(app, "psd", ""));
    }

    @Test
    public void emptyFieldsWrongPasswordAndThirdPartyAreRefused() {
        LoginActivity login = start(LoginActivity.class);
        // Empty-field toasts are read at once, so these checks finish before any request; the
        // wrong password needs waitForToast because that refusal comes from the server.
        login(login, "", "123456");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        login(login, "13800000001", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        login(login, "13800000001", "wrong");
        waitForToast("手机号或密码错误");
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        for (int id : new int[]{R.id.iv_weixin_login, R.id.iv_qq_login, R.id.iv_weibo_login}) {
            // Resetting clears the last toast, so each button must produce its own message and
            // cannot pass on the previous one.
            ShadowToast.reset();
            login.findViewById(id).performClick();
            assertEquals("暂未开通第三方登录", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void incompleteProfileOpensAddInfo() {
        LoginActivity login = start(LoginActivity.class);
        login(login, "13800000004", "123456");
        Intent next = waitForNextStarted(login);
        assertEquals(AddInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("uid"));
        assertEquals("请完善个人信息以后重新登录", ShadowToast.getTextOfLatestToast());
        // The default "" comes back, so no uid is cached for an incomplete profile, even though
        // the server's uid reaches AddInfoActivity as an extra.
        assertEquals("", CacheUtils.getString(app, "uid", ""));
    }
}
