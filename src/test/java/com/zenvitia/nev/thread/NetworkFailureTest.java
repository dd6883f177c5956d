package com.zenvitia.nev.thread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.activity.AddressActivity;
import com.zenvitia.nev.activity.LanuchActivity;
import com.zenvitia.nev.activity.LoginActivity;
import com.zenvitia.nev.util.CacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** With no network or no server the user is told, and the failure code reaches the screen. */
public class NetworkFailureTest extends BackendTestBase {

    @Test
    public void noNetworkToastsAndAutoLoginFallsBackToLogin() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        loginAs("1");
        start(AddressActivity.class);
        assertEquals("网络已断开", ShadowToast.getTextOfLatestToast());

        assertEquals("网络断开", launchWithSavedAccount());
    }

    @Test
    public void serverDownToastsAndAutoLoginFallsBackToLogin() {
        server.stop();
        loginAs("1");
        start(AddressActivity.class);
        waitForToast("服务器错误");
        ShadowToast.reset();

        assertEquals("服务器错误", launchWithSavedAccount());
    }

    private String launchWithSavedAccount() {
        CacheUtils.putBoolean(app, "is_first_enter", false);
        CacheUtils.putString(app, "tel", "13800000001");
        CacheUtils.putString(app, "psd", "123456");
        LanuchActivity launch = start(LanuchActivity.class);
        assertEquals(LoginActivity.class.getName(), waitForNextStarted(launch).getComponent().getClassName());
        assertEquals("", CacheUtils.getString(app, "uid", null));
        return ShadowToast.getTextOfLatestToast();
    }
}
