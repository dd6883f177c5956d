/*
 * Tests editing the profile from the personal center and changing the phone number. The personal
 * center fragment is hosted in a plain FragmentActivity held in host, so it can be seen to reload
 * the edited nickname. Picking a date and an avatar reuses helpers from AddInfoActivityTest.
 * Results between screens are handed over by hand with receiveResult.
 */
package com.zenvitia.nev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.db.UserInfoDao;
import com.zenvitia.nev.fragment.PersonalFragment;
import com.zenvitia.nev.module.UserInfo;
import com.zenvitia.nev.util.ImageUtils;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing the profile from the personal center, and changing the phone number. */
public class UserInfoActivityTest extends BackendTestBase {

    /**
     * Kept in a field so closeHost destroys it after each test, even one that fails.
     */
    private ActivityController<FragmentActivity> host;

    @After
    public void closeHost() {
        if (host != null) {
            host.destroy();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks every text item in the latest dialog's sheet whose text equals item; other children
     * are skipped, and with no match nothing is clicked.
     */
    private static void chooseInSheet(String item) {
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_content);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView
                    && item.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void editsProfileAndPersonalCenterReloadsIt() throws IOException {
        loginAs("1");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity center = host.get();
        // The fragment is added to android.R.id.content, and pending transactions are run so its
        // views exist before they are looked up.
        center.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalFragment()).commit();
        center.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> "张三".equals(text(center, R.id.tv_nickname)));
        center.findViewById(R.id.rl_personal_info).performClick();
        // The intent from the personal row is passed on, so the edit screen gets the profile the
        // center loaded.
        UserInfoActivity edit = start(UserInfoActivity.class, shadowOf(center).getNextStartedActivity());
        assertEquals("13800000001", text(edit, R.id.tv_phone));
        assertEquals("1990-05-12", text(edit, R.id.tv_birthday));

        edit.findViewById(R.id.nav_tv_right).performClick();
        // Saving with nothing changed is refused.
        assertEquals("您没有修改任何内容", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.rl_sex).performClick();
        chooseInSheet("女");
        assertEquals("女", text(edit, R.id.tv_sex));
        // The picker's month argument 2 appears as March: the screen shows "1991-3-3" without
        // padding, while the saved birthday is "1991-03-03".
        AddInfoActivityTest.pickDate(edit, R.id.rl_birthday, 1991, 2, 3);
        assertEquals("1991-3-3", text(edit, R.id.tv_birthday));
        // A picture is written at the camera's output path before the result is delivered, so the
        // screen finds a file to upload.
        ShadowActivity.IntentForResult camera = AddInfoActivityTest.pickAvatar(edit, 0);
        AddInfoActivityTest.writePicture(new File(ImageUtils.imageUriFromCamera.getPath()));
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        set(edit, R.id.et_nickname, "张三丰");
        edit.findViewById(R.id.nav_tv_right).performClick();
        waitForToast("修改成功");

        // The personal center shows the new nickname after the save, so the test waits for it
        // there.
        waitFor(() -> "张三丰".equals(text(center, R.id.tv_nickname)));
        UserInfo saved = new UserInfoDao(app).findUserInfoByUid("1");
        assertEquals("女", saved.getGender());
        assertEquals("1991-03-03", saved.getBirthday());
        // The uploaded logo's path contains the uid as a prefix, here "upload/1_".
        assertTrue(saved.getLogo(), saved.getLogo().contains("upload/1_"));
    }

    @Test
    public void changedPhoneComesBackAndLogsIn() {
        loginAs("1");
        // The profile is built by hand with only birthday and phone set.
        UserInfo user = new UserInfo();
        user.setBirthday("1990-05-12");
        user.setMobliePhone("13800000001");
        UserInfoActivity edit = start(UserInfoActivity.class,
                new Intent(app, UserInfoActivity.class).putExtra("userInfo", user));
        edit.findViewById(R.id.rl_phone).performClick();
        ShadowActivity.IntentForResult forPhone = shadowOf(edit).getNextStartedActivityForResult();
        ChangePhoneActivity change = start(ChangePhoneActivity.class, forPhone.intent);
        set(change, R.id.et_new_phone, "13900000010");
        change.findViewById(R.id.btn_get_code).performClick();
        waitForToast("验证码将稍后发送到您的手机");
        set(change, R.id.et_code, smsCode("13900000010"));
        change.findViewById(R.id.btn_finish).performClick();
        waitForToast("修改成功");
        assertTrue(change.isFinishing());
        // The change screen's result code and data are delivered to the edit screen by hand,
        // because the two screens were started separately.
        shadowOf(edit).receiveResult(forPhone.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("13900000010", text(edit, R.id.tv_phone));

        // Logging in with the new number and the unchanged password shows the backend moved the
        // account to that number.
        LoginActivity login = start(LoginActivity.class);
        set(login, R.id.et_phone, "13900000010");
        set(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), waitForNextStarted(login).getComponent().getClassName());
    }

    @Test
    public void changePhoneChecksAndRefusals() {
        loginAs("1");
        ChangePhoneActivity change = start(ChangePhoneActivity.class);
        change.findViewById(R.id.btn_get_code).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        set(change, R.id.et_new_phone, "139000000");
        change.findViewById(R.id.btn_finish).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        set(change, R.id.et_new_phone, "13800000002");
        change.findViewById(R.id.btn_finish).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        set(change, R.id.et_code, "000000");
        change.findViewById(R.id.btn_finish).performClick();
        waitForToast("验证码错误");

        // A real code for a number another account already uses is refused, and the screen stays
        // open.
        change.findViewById(R.id.btn_get_code).performClick();
        waitForToast("验证码将稍后发送到您的手机");
        set(change, R.id.et_code, smsCode("13800000002"));
        change.findViewById(R.id.btn_finish).performClick();
        waitForToast("该手机号已被使用");
        assertFalse(change.isFinishing());
    }
}
