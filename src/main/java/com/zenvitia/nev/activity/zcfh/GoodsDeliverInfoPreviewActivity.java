/*
 * Displays a DeliveryModule received through the intent extra ZCFHFragment.DELIVERY_KEY as
 * read-only text, and on the submit button posts the same fields to the server's addDelivery
 * action. onCreate inflates the layout, injects the views and the click binding, reads the module
 * and fills the twelve TextViews. The module is kept in a field so the click handler sends exactly
 * what was shown. The server reply returns to the handler under SUCCES_CODE, where JsonUtils turns
 * it into a message that is shown as a toast when non-empty.
 */
package com.zenvitia.nev.activity.zcfh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.BaseActivity;
import com.zenvitia.nev.fragment.ZCFHFragment;
import com.zenvitia.nev.module.DeliveryModule;
import com.zenvitia.nev.thread.RequestPostThread;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class GoodsDeliverInfoPreviewActivity extends BaseActivity {

	private static final String TAG = "GoodsDeliverInfoPreviewActivity";
	@ViewInject(R.id.tv_deliverer_name_preview_zcfh)
	private TextView tvDelivererName;
	@ViewInject(R.id.tv_deliverer_phone_preview_zcfh)
	private TextView tvDelivererPhone;
	@ViewInject(R.id.tv_deliverer_address_preview_zcfh)
	private TextView tvDelivererAddress;
	@ViewInject(R.id.tv_receiver_name_preview_zcfh)
	private TextView tvReceiverName;
	@ViewInject(R.id.tv_receiver_phone_preview_zcfh)
	private TextView tvReceiverPhone;
	@ViewInject(R.id.tv_receiver_address_preview_zcfh)
	private TextView tvReceiverAddress;
	@ViewInject(R.id.tv_deliver_time_preview_zcfh)
	private TextView tvDeliverTime;
	@ViewInject(R.id.tv_receiver_time_preview_zcfh)
	private TextView tvReceiveTime;
	@ViewInject(R.id.tv_goods_name_preview_zcfh)
	private TextView tvGoodsName;
	@ViewInject(R.id.tv_goods_amount_preview_zcfh)
	private TextView tvGoodsAmount;
	@ViewInject(R.id.tv_goods_weight_preview_zcfh)
	private TextView tvGoodsWeight;
	@ViewInject(R.id.tv_other_requirements_preview_zcfh)
	private TextView tvOtherRequirements;
	
	/**
	 * Set once in onCreate and read by the submit click; it stays null if the intent carried no
	 * extra under DELIVERY_KEY.
	 */
	private DeliveryModule deliveryModule=null;
	
	@ViewInject(R.id.btn_submit_info_preview_zcfh)
	private Button btnSubmit;
	/**
	 * Bound by ViewUtils.inject in onCreate, so clicks do nothing useful before that call; each
	 * click starts a new post of the same module.
	 */
	@OnClick({R.id.btn_submit_info_preview_zcfh})
	private void btnSubmitOnClick(View v){
		addDelivery(deliveryModule);
	}
	//提交成功的标志
	private static final int SUCCES_CODE=10389;
	/**
	 * Runs on the main thread; it handles only the reply code used by addDelivery, so other
	 * message codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCES_CODE: {
				String json = (String) msg.obj;
				// The reply string in msg.obj goes through JsonUtils.parseJson; TextUtils.isEmpty
				// treats both null and "" as empty, so neither produces a toast.
				String result = JsonUtils.parseJson(context, json);
				if (!TextUtils.isEmpty(result)) {// 成功提交
					ToastUtil.toast(context, result);
				}
				break;
			}
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_deliver_info_preview_zcfh);
		initNavigationTitle(context.getString(R.string.title_activity_goods_deliver_info_preview_zcfh), true);
		// Injection has to come after setContentView and before initViewData, because the
		// TextViews are null until the injector fills them.
		ViewUtils.inject(this);
		// getSerializableExtra returns null when the extra is absent, and initViewData would then
		// throw a NullPointerException on its first getter call.
		deliveryModule=(DeliveryModule) getIntent().getSerializableExtra(ZCFHFragment.DELIVERY_KEY);
		initViewData(deliveryModule);
	}

	private void initViewData(DeliveryModule deliveryModule) {
		// Each view shows one getter of the module; the same getters supply the body fields posted
		// by addDelivery, so display and submission stay in step.
		tvDelivererName.setText(deliveryModule.getDeliveryName());
		tvDelivererPhone.setText(deliveryModule.getDeliveryPhone());
		tvDelivererAddress.setText(deliveryModule.getDeliveryAddress());
		tvReceiverName.setText(deliveryModule.getReceivedName());
		tvReceiverPhone.setText(deliveryModule.getReceivedPhone());
		tvReceiverAddress.setText(deliveryModule.getReceivedAddress());
		tvDeliverTime.setText(deliveryModule.getDeliveryTime());
		tvReceiveTime.setText(deliveryModule.getReceivedTime());
		tvGoodsName.setText(deliveryModule.getGoodsName());
		tvGoodsAmount.setText(deliveryModule.getGoodsNum());
		tvGoodsWeight.setText(deliveryModule.getGoodsWeight());
		tvOtherRequirements.setText(deliveryModule.getOthers());
	}
	/**
	 * Builds a POST body whose parameter names match the module getters, plus a uid that is always
	 * the fixed string "2".
	 */
	private void addDelivery(DeliveryModule deliveryModule){
		String url = "http://203.0.113.10:81/index.php?m=Delivery&a=addDelivery";
		RequestParams params = new RequestParams();
		String tempUid = "2";
		params.addBodyParameter("uid", tempUid);
		params.addBodyParameter("deliveryName", deliveryModule.getDeliveryName());
		params.addBodyParameter("deliveryPhone", deliveryModule.getDeliveryPhone());
		params.addBodyParameter("deliveryAddress", deliveryModule.getDeliveryAddress());
		params.addBodyParameter("receivedName", deliveryModule.getReceivedName());
		params.addBodyParameter("receivedPhone", deliveryModule.getReceivedPhone());
		params.addBodyParameter("receivedAddress", deliveryModule.getReceivedAddress());
		params.addBodyParameter("goodsName", deliveryModule.getGoodsName());
		params.addBodyParameter("goodsNum", deliveryModule.getGoodsNum());
		params.addBodyParameter("goodsWeight", deliveryModule.getGoodsWeight());
		params.addBodyParameter("deliveryTime", deliveryModule.getDeliveryTime());
		params.addBodyParameter("receivedTime", deliveryModule.getReceivedTime());
		params.addBodyParameter("others", deliveryModule.getOthers());
		// Passing SUCCES_CODE makes the reply arrive in the handler's only case, where it becomes
		// a toast.
		RequestPostThread requestPostThread = new RequestPostThread(context, params , handler , url , loadDialog , SUCCES_CODE);
		requestPostThread.excute();
	}
}
