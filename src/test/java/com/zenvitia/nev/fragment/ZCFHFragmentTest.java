package com.zenvitia.nev.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.MainActivity;
import com.zenvitia.nev.activity.zcfh.GoodsDeliverInfoPreviewActivity;
import com.zenvitia.nev.activity.zcfh.MyCargoActivityTest;
import com.zenvitia.nev.activity.zcfh.VehicleDeliveryBilateralInfoActivity;
import com.zenvitia.nev.activity.zcfh.VehicleDeliveryGoodsInfoActivity;

import org.junit.Test;

/** A vehicle delivery is filled in over two steps, previewed and posted as a new order. */
public class ZCFHFragmentTest extends BackendTestBase {

    @Test
    public void deliveryIsPreviewedAndPostedAsNewOrder() {
        loginAs("2");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_main_zcfh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = main.getSupportFragmentManager().findFragmentById(R.id.rl_main_content).getView();
        String[] people = {"李四", "13800000002", "上海市浦东新区世纪大道100号", "王五", "13900000001", "杭州市西湖区文三路20号"};
        type(form, new int[] {R.id.et_deliverer_name_zcfh, R.id.et_deliverer_phone_zcfh,
                R.id.et_deliverer_address_zcfh, R.id.et_receiver_name_zcfh, R.id.et_receiver_phone_zcfh,
                R.id.et_receiver_address_zcfh}, people);
        form.findViewById(R.id.btn_next_step_zcfh).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VehicleDeliveryGoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra(ZCFHFragment.DELIVERY_KEY));

        VehicleDeliveryGoodsInfoActivity goods = start(VehicleDeliveryGoodsInfoActivity.class, next);
        String[] cargo = {"电动汽车", "2", "1.5吨", "2016-02-01 18:00", "2016-02-01 09:00", "轻拿轻放"};
        type(goods.findViewById(android.R.id.content), new int[] {R.id.et_goods_name_zcfh,
                R.id.et_goods_num_zcfh, R.id.et_goods_weight_zcfh, R.id.et_delivery_time_zcfh,
                R.id.et_received_time_zcfh, R.id.et_others_zcfh}, cargo);
        goods.findViewById(R.id.btn_next_step_goods_zcfh).performClick();
        next = shadowOf(goods).getNextStartedActivity();
        assertEquals(GoodsDeliverInfoPreviewActivity.class.getName(), next.getComponent().getClassName());

        GoodsDeliverInfoPreviewActivity preview = start(GoodsDeliverInfoPreviewActivity.class, next);
        int[] shown = {R.id.tv_deliverer_name_preview_zcfh, R.id.tv_deliverer_phone_preview_zcfh,
                R.id.tv_deliverer_address_preview_zcfh, R.id.tv_receiver_name_preview_zcfh,
                R.id.tv_receiver_phone_preview_zcfh, R.id.tv_receiver_address_preview_zcfh,
                R.id.tv_goods_name_preview_zcfh, R.id.tv_goods_amount_preview_zcfh,
                R.id.tv_goods_weight_preview_zcfh, R.id.tv_deliver_time_preview_zcfh,
                R.id.tv_receiver_time_preview_zcfh, R.id.tv_other_requirements_preview_zcfh};
        for (int i = 0; i < 12; i++) {
            assertEquals(i < 6 ? people[i] : cargo[i - 6], text(preview, shown[i]));
        }
        preview.findViewById(R.id.btn_submit_info_preview_zcfh).performClick();
        waitForToast("发货成功，订单号：D1008");

        MyCargoActivityTest cargoCounts = start(MyCargoActivityTest.class);
        TabHost tabs = (TabHost) cargoCounts.findViewById(android.R.id.tabhost);
        TextView unaccepted = (TextView) tabs.getTabWidget().getChildAt(0).findViewById(R.id.tv_msg_num);
        waitFor(() -> "3".equals(unaccepted.getText().toString()));

        VehicleDeliveryBilateralInfoActivity bilateral = start(VehicleDeliveryBilateralInfoActivity.class);
        assertTrue(((RadioButton) bilateral.findViewById(R.id.rb_bottom_zcfh)).isChecked());
    }

    private static void type(View root, int[] ids, String[] values) {
        for (int i = 0; i < ids.length; i++) {
            ((TextView) root.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
