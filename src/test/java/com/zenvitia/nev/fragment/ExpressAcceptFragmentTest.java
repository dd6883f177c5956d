package com.zenvitia.nev.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.CargoInfoActivity;
import com.zenvitia.nev.activity.MainActivity;
import com.zenvitia.nev.constant.UrlConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A logistics company grabs an order; other users are refused. */
public class ExpressAcceptFragmentTest extends BackendTestBase {

    @Test
    public void companyAcceptsOrderAndItLeavesTheList() {
        loginAs("3");
        MainActivity main = start(MainActivity.class);
        waitFor(() -> "1".equals(UrlConstants.LOGISTICSID));
        main.findViewById(R.id.rb_main_wlqd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView orders = (ListView) main.getSupportFragmentManager()
                .findFragmentById(R.id.rl_main_content).getView().findViewById(R.id.lv_express);
        waitFor(() -> orders.getAdapter() != null);
        assertEquals(3, orders.getAdapter().getCount());
        View first = orders.getAdapter().getView(0, null, orders);
        assertEquals("订单号：1", ((TextView) first.findViewById(R.id.tv_order_num)).getText().toString());

        orders.performItemClick(first, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CargoInfoActivity.class.getName(), intent.getComponent().getClassName());
        CargoInfoActivity cargo = start(CargoInfoActivity.class, intent);
        TextView goodsName = (TextView) cargo.findViewById(R.id.tv_cargo_name);
        waitFor(() -> goodsName.getText().toString().equals("货物名称：电动汽车"));
        assertEquals("发货人姓名:李四", text(cargo.findViewById(R.id.tv_delivery_name)));
        assertEquals("收货地址:杭州市西湖区文三路20号", text(cargo.findViewById(R.id.tv_rece_address)));

        accept(cargo);
        waitForToast("接单成功");
        assertTrue(cargo.isFinishing());
        assertEquals(2, orders.getAdapter().getCount());
        assertEquals("订单号：2", text(orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_order_num)));
    }

    @Test
    public void othersGetTheHintAndTheServersRefusal() {
        loginAs("1");
        UrlConstants.LOGISTICSID = "0";
        View page = showFragment();
        assertEquals("非物流公司无权查看", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_hint).getVisibility());
        assertNull(((ListView) page.findViewById(R.id.lv_express)).getAdapter());

        ShadowToast.reset();
        UrlConstants.LOGISTICSID = null;
        View fetched = showFragment();
        waitForToast("非物流公司无权查看");
        assertEquals("0", UrlConstants.LOGISTICSID);
        assertEquals(View.VISIBLE, fetched.findViewById(R.id.tv_hint).getVisibility());

        CargoInfoActivity cargo = start(CargoInfoActivity.class,
                new Intent(app, CargoInfoActivity.class).putExtra("id", "1"));
        waitFor(() -> text(cargo.findViewById(R.id.tv_cargo_name)).length() > 5);
        accept(cargo);
        waitForToast("非物流公司不能接单");
        assertFalse(cargo.isFinishing());
    }

    private View showFragment() {
        FragmentActivity host = start(FragmentActivity.class);
        ExpressAcceptFragment fragment = new ExpressAcceptFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment.getView();
    }

    private static void accept(CargoInfoActivity cargo) {
        TextView right = (TextView) cargo.findViewById(R.id.nav_tv_right);
        assertEquals("接单", text(right));
        right.performClick();
        Button confirm = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos);
        assertEquals("确认接单", text(confirm));
        confirm.performClick();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
