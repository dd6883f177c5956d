/*
 * Collects the goods part of a vehicle delivery. A DeliveryModule arrives as a serializable extra
 * under ZCFHFragment.DELIVERY_KEY. When next is tapped, the six text fields are written into it,
 * and it goes on under the same key to GoodsDeliverInfoPreviewActivity. This screen is not
 * finished on next, so coming back from the preview keeps the typed text, and tapping next again
 * overwrites the same fields.
 */
package com.zenvitia.nev.activity.zcfh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.BaseActivity;
import com.zenvitia.nev.fragment.ZCFHFragment;
import com.zenvitia.nev.module.DeliveryModule;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 整车发货第二步：填写货物信息，之后进入预览
 */
public class VehicleDeliveryGoodsInfoActivity extends BaseActivity {
	@ViewInject(R.id.et_goods_name_zcfh)
	private EditText etGoodsName;
	@ViewInject(R.id.et_goods_num_zcfh)
	private EditText etGoodsNum;
	@ViewInject(R.id.et_goods_weight_zcfh)
	private EditText etGoodsWeight;
	@ViewInject(R.id.et_delivery_time_zcfh)
	private EditText etDeliveryTime;
	@ViewInject(R.id.et_received_time_zcfh)
	private EditText etReceivedTime;
	@ViewInject(R.id.et_others_zcfh)
	private EditText etOthers;

	private DeliveryModule deliveryModule = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_delivery_goods_info);
		ViewUtils.inject(this);
		initNavigationTitle("货物信息", true);
		deliveryModule = (DeliveryModule) getIntent().getSerializableExtra(
				ZCFHFragment.DELIVERY_KEY);
	}

	/**
	 * Values are stored as plain strings with no trimming or checks, so an empty weight field
	 * becomes "" and a count typed as "3 boxes" passes through unchanged.
	 */
	@OnClick(R.id.btn_next_step_goods_zcfh)
	private void btnNextStepOnClick(View v) {
		// 按输入原样填入，与第一步一致
		deliveryModule.setGoodsName(etGoodsName.getText().toString());
		deliveryModule.setGoodsNum(etGoodsNum.getText().toString());
		deliveryModule.setGoodsWeight(etGoodsWeight.getText().toString());
		deliveryModule.setDeliveryTime(etDeliveryTime.getText().toString());
		deliveryModule.setReceivedTime(etReceivedTime.getText().toString());
		deliveryModule.setOthers(etOthers.getText().toString());
		Intent intent = new Intent(context, GoodsDeliverInfoPreviewActivity.class);
		intent.putExtra(ZCFHFragment.DELIVERY_KEY, deliveryModule);
		startActivity(intent);
	}
}
