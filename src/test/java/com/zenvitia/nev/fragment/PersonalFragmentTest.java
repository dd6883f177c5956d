package com.zenvitia.nev.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.AddressActivity;
import com.zenvitia.nev.activity.InfoCenterActivity;
import com.zenvitia.nev.activity.MyExpressActivity;
import com.zenvitia.nev.activity.SettintActivity;
import com.zenvitia.nev.activity.UserInfoActivity;
import com.zenvitia.nev.activity.zcfh.MyCargoActivityTest;
import com.zenvitia.nev.constant.UrlConstants;
import com.zenvitia.nev.db.UserInfoDao;
import com.zenvitia.nev.module.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The personal center shows the fetched or cached profile and its rows open their screens. */
public class PersonalFragmentTest extends BackendTestBase {

    private ActivityController<FragmentActivity> controller;

    private FragmentActivity show(BaseFragment fragment) {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    @After
    public void closeHost() {
        controller.destroy();
    }

    private static String opens(FragmentActivity host, int rowId) {
        host.findViewById(rowId).performClick();
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fetchesProfileCachesItAndRowsOpenScreens() {
        loginAs("1");
        FragmentActivity host = show(new PersonalFragment());
        TextView nickname = host.findViewById(R.id.tv_nickname);
        waitFor(() -> "张三".equals(nickname.getText().toString()));
        assertEquals("积分:120", ((TextView) host.findViewById(R.id.tv_jifen)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_goods).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.rl_express).getVisibility());
        assertEquals("0", UrlConstants.LOGISTICSID);
        assertEquals("张三", new UserInfoDao(app).findUserInfoByUid("1").getUserName());

        assertEquals(UserInfoActivity.class.getName(), opens(host, R.id.rl_personal_info));
        assertEquals(MyCargoActivityTest.class.getName(), opens(host, R.id.rl_goods));
        assertEquals(InfoCenterActivity.class.getName(), opens(host, R.id.rl_info));
        assertEquals(AddressActivity.class.getName(), opens(host, R.id.rl_address));
        assertEquals(SettintActivity.class.getName(), opens(host, R.id.rl_setting));
    }

    @Test
    public void cachedLogisticsProfileShowsExpressRow() {
        loginAs("3");
        UserInfo cached = new UserInfo();
        cached.setUid("3");
        cached.setUserName("缓存物流");
        cached.setBirthday("1985-01-01 00:00");
        cached.setIntegral("7");
        cached.setLogisticsId("1");
        new UserInfoDao(app).saveUserInfo(cached);
        server.stop();

        FragmentActivity host = show(new PersonalFragment());
        assertEquals("缓存物流", ((TextView) host.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_express).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.rl_goods).getVisibility());
        assertEquals("1", UrlConstants.LOGISTICSID);
        assertEquals(MyExpressActivity.class.getName(), opens(host, R.id.rl_express));
    }
}
