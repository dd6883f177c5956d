/*
 * Shows one delivery order's sender, receiver, times and goods, and lets the user accept the
 * order. onCreate reads the order id from the intent extra "id" and sends a GET for the details.
 * The handler's 10389 branch parses the reply with fastjson into orderDetail and fills the labels
 * through setInterface. The "接单" button in the nav bar opens a confirmation dialog. Its positive
 * button sends an accept request under code 10340; on success the handler posts an AcceptEvent on
 * EventBus and closes the screen. orderDetail is the state both paths share.
 */
package com.zenvitia.nev.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvitia.nev.R;
import com.zenvitia.nev.constant.UrlConstants;
import com.zenvitia.nev.inter.OnClickRightTV;
import com.zenvitia.nev.module.AcceptEvent;
import com.zenvitia.nev.module.OrderDetail;
import com.zenvitia.nev.thread.RequestGetThread;
import com.zenvitia.nev.util.CacheUtils;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.ParamsUtils;
import com.zenvitia.nev.util.ToastUtil;
import com.zenvitia.nev.view.AlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
* 货物信息预览界面
*/

public class CargoInfoActivity extends BaseActivity{

    @ViewInject(R.id.tv_delivery_name)
    TextView tv_delivery_name;
    @ViewInject(R.id.tv_delivery_phone)
    TextView tv_delivery_phone;
    @ViewInject(R.id.tv_delivery_address)
    TextView tv_delivery_address;
    @ViewInject(R.id.tv_rece_name)
    TextView tv_rece_name;
    @ViewInject(R.id.tv_rece_phone)
    TextView tv_rece_phone;
    @ViewInject(R.id.tv_rece_address)
    TextView tv_rece_address;
    @ViewInject(R.id.tv_rece_time)
    TextView tv_rece_time;
    @ViewInject(R.id.tv_delivery_time)
    TextView tv_delivery_time;
    @ViewInject(R.id.tv_cargo_name)
    TextView tv_cargo_name;
    @ViewInject(R.id.tv_cargo_num)
    TextView tv_cargo_num;
    @ViewInject(R.id.tv_cargo_weight)
    TextView tv_cargo_weight;
    @ViewInject(R.id.tv_other_request)
    TextView tv_other_request;

    /**
     * Null until the detail reply parses. It is set in the 10389 branch and read by setInterface,
     * the accept dialog and the 10340 branch.
     */
    private OrderDetail orderDetail;

    /**
     * Each case matches the code given to one RequestGetThread below: 10389 for the detail request
     * and 10340 for the accept request. The raw JSON arrives as a String in msg.obj.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10340:
                    String json = (String) msg.obj;
                    String result = JsonUtils.parseJson(context,json);
                    if (!TextUtils.isEmpty(result)){
                        ToastUtil.toast(context,"接单成功");
                        // orderDetail is non-null here because the accept request is only sent
                        // from behind the dialog's null check. The event carries the order id so
                        // that subscribers can react after this screen finishes.
                        EventBus.getDefault().post(new AcceptEvent(orderDetail.getId()));
                        finish();
                    }
                    break;

                case 10389:
                    json = (String) msg.obj;
                    result = JsonUtils.parseJson(context,json);
                    // A result of "00" is handled like an empty one and leaves the labels
                    // unfilled.
                    if (!TextUtils.isEmpty(result)&&!"00".equals(result)) {
                        orderDetail = JSON.parseObject(result, OrderDetail.class);
                        if (orderDetail != null) {

                            setInterface();
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Prefixes each order value with a fixed caption. It runs only after orderDetail is non-null
     * and after the fields were injected in onCreate.
     */
    protected void setInterface(){
        tv_delivery_name.setText("发货人姓名:"+orderDetail.getDeliveryName());
        tv_delivery_phone.setText("发货人电话:"+orderDetail.getDeliveryPhone());
        tv_delivery_address.setText("发货地址:"+orderDetail.getDeliveryAddress());
        tv_rece_name.setText("收获人姓名:"+orderDetail.getReceivedName());
        tv_rece_phone.setText("收获人电话:"+orderDetail.getReceivedPhone());
        tv_rece_address.setText("收货地址:"+orderDetail.getReceivedAddress());
        tv_rece_time.setText("取货时间:"+orderDetail.getReceivedTime());
        tv_delivery_time.setText("送货时间:"+orderDetail.getDeliveryTime());
        tv_cargo_name.setText("货物名称："+orderDetail.getGoodsName());
        tv_cargo_num.setText("货物数量："+orderDetail.getGoodsNum());
        tv_cargo_weight.setText("货物重量："+orderDetail.getGoodsWeight());
        // TextUtils.isEmpty covers both null and "", so a missing extra request shows "无" instead
        // of a blank line.
        if (TextUtils.isEmpty(orderDetail.getOthers())){
            tv_other_request.setText("无");
        }else {
            tv_other_request.setText(orderDetail.getOthers());
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargo_info);
        // Must follow setContentView so the @ViewInject ids resolve against the inflated layout.
        ViewUtils.inject(context);

        initNavigationTitleAndRightTV("发货信息预览",true, "接单", new OnClickRightTV() {
            @Override
            public void click() {
                new AlertDialog(context).builder()
                        .setTitle("接单")
                        .setMsg("接单以后请尽快安排发货，确认接单？")
                        .setPositiveButton("确认接单", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 订单详情尚未加载成功时无法接单
                                if (orderDetail != null) {
                                    acceptOrder(orderDetail.getId(), UrlConstants.LOGISTICSID);
                                }
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();

            }
        });
        String orderId = getIntent().getStringExtra("id");
        // The id may be null if the caller sent no extra. It is put into the query map unchanged.
        getOrderDetail(orderId);

    }

    private void getOrderDetail(String id){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        // ParamsUtils.jointParams turns the map into query parameters that are appended to the
        // base URL.
        String url = "http://203.0.113.10:81/index.php?m=index&a=deliveryDesc"+ ParamsUtils.jointParams(map);
        RequestGetThread prt = new RequestGetThread(context, handler, url, loadDialog, 10389);
        prt.excute();
    }

    private void acceptOrder(String id, String logisticsId){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        // The uid comes from CacheUtils with "" as the default when none is cached.
        map.put("uid",CacheUtils.getString(context,"uid",""));
        map.put("logisticsId",logisticsId);
        String url = "http://203.0.113.10:81/index.php?m=index&a=receiveOrder"+ ParamsUtils.jointParams(map);
        // The reply comes back to the same handler under 10340, which closes the screen only when
        // the parsed result is non-empty.
        RequestGetThread prt = new RequestGetThread(context, handler, url, loadDialog, 10340);
        prt.excute();
    }
}
