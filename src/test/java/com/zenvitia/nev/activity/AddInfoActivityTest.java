/*
 * Drives the profile-completion screen for user 4. Helpers write a real PNG where a picked avatar
 * is read from, open the avatar chooser and open the date picker, and the tests hand activity
 * results back by hand. One test completes the profile and then logs in as that user; the other
 * checks the order of the form's refusals.
 */
package com.zenvitia.nev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Completing the profile with avatar, nickname, gender and birthday. */
public class AddInfoActivityTest extends BackendTestBase {

    /**
     * Writes an 8x8 PNG so the activity gets a decodable image; parent directories are created
     * first because the target folder may not exist yet.
     */
    static File writePicture(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Item 0 of the chooser starts the camera (request 5001) and item 1 the album (request 5002),
     * as the asserts below check; returns the pending start-for-result.
     */
    static ShadowActivity.IntentForResult pickAvatar(Activity a, int item) {
        a.findViewById(R.id.iv_circle_touxiang).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /**
     * Date picker months are zero-based, so month 5 shows as 6 in the text; idling the main looper
     * runs any work the click posted before the caller asserts.
     */
    static void pickDate(Activity a, int viewId, int year, int month, int day) {
        a.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AddInfoActivity startFor(String uid) {
        return start(AddInfoActivity.class, new Intent(app, AddInfoActivity.class).putExtra("uid", uid));
    }

    @Test
    public void uploadsProfileAndCompletesAccount() throws IOException {
        AddInfoActivity addInfo = startFor("4");
        ShadowActivity.IntentForResult camera = pickAvatar(addInfo, 0);
        assertEquals(5001, camera.requestCode);
        // The camera result carries no data Intent, so the picture is written at the path held in
        // ImageUtils.imageUriFromCamera.
        writePicture(new File(ImageUtils.imageUriFromCamera.getPath()));
        shadowOf(addInfo).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ((TextView) addInfo.findViewById(R.id.et_nickname)).setText("王五");
        addInfo.findViewById(R.id.rb_sex_female).performClick();
        pickDate(addInfo, R.id.rl_select_date, 1995, 5, 15);
        assertEquals("1995-6-15", ((TextView) addInfo.findViewById(R.id.tv_date)).getText().toString());
        addInfo.findViewById(R.id.btn_regist_finish).performClick();
        waitForToast("注册成功");
        assertTrue(addInfo.isFinishing());

        // LoginActivityTest sends this same account to AddInfoActivity; reaching MainActivity here
        // shows the server now treats the profile as complete.
        LoginActivity login = start(LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000004");
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), waitForNextStarted(login).getComponent().getClassName());
    }

    @Test
    public void albumAvatarAndMissingFieldsAreChecked() throws IOException {
        // Each refusal is read straight from the latest toast, so these checks run synchronously,
        // in the order avatar, nickname, birthday.
        AddInfoActivity addInfo = startFor("4");
        addInfo.findViewById(R.id.btn_regist_finish).performClick();
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        ShadowActivity.IntentForResult album = pickAvatar(addInfo, 1);
        assertEquals(5002, album.requestCode);
        File picture = writePicture(new File(app.getFilesDir(), "album.png"));
        // Unlike the camera result, the album result carries the picture's Uri in its data Intent.
        shadowOf(addInfo).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        addInfo.findViewById(R.id.btn_regist_finish).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        ((TextView) addInfo.findViewById(R.id.et_nickname)).setText("王五");
        addInfo.findViewById(R.id.btn_regist_finish).performClick();
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());
    }
}
