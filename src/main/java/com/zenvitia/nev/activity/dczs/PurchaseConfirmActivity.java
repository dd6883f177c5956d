/*
 * Order confirmation screen that lists goods and a chosen receiver address. onCreate injects the
 * views and calls loadingData, whose background thread fills goodslist with three fixed
 * GoodsModule entries and then messages handler. On the UI thread, handler attaches a GoodsAdapter
 * that renders goodslist through a ViewHolder. The address button opens ChooseAddressActivity for
 * a result, and onActivityResult copies the returned address into tvShowAddress; the confirm
 * button only logs.
 */
package com.zenvitia.nev.activity.dczs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.BaseActivity;
import com.zenvitia.nev.module.GoodsModule;
import com.zenvitia.nev.util.LogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单确认页
 * 
 */
public class PurchaseConfirmActivity extends BaseActivity {
	private static final String TAG = "PurchaseConfirmActivity";
	/**
	 * Request code for the address picker; the onActivityResult parameter of the same name shadows
	 * this field.
	 */
	private static final int requestCode = 1;
	private static final int LOADING_DATA = 1000;

	@ViewInject(R.id.btn_choose_receiver_address)
	private Button btnChooseAddress;
	@ViewInject(R.id.btn_purchase_confirm)
	private Button btnPurchaseConfirm;
	@ViewInject(R.id.tv_label_show_receiver_address)
	private TextView tvShowAddress;

	@ViewInject(R.id.lv_goodsList)
	private ListView lvGoodsList;

	GoodsAdapter goodsAdapter;

	/**
	 * Filled by the loading thread and read by the adapter only after LOADING_DATA is posted, so
	 * the message marks the point where the list is complete.
	 */
	List<GoodsModule> goodslist = new ArrayList<GoodsModule>();
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING_DATA:
				// The adapter is attached only when goods exist; an empty list leaves the ListView
				// without an adapter.
				if (goodslist != null && goodslist.size() > 0) {
					goodsAdapter = new GoodsAdapter();
					lvGoodsList.setAdapter(goodsAdapter);
				}
				break;

			default:
				break;
			}

		};

	};

	/**
	 * ViewUtils.inject binds these annotated methods to their buttons, so it must run in onCreate
	 * before any click.
	 */
	@OnClick(R.id.btn_choose_receiver_address)
	private void btnChooseAddressOnClick(View v) {
		LogUtil.i(TAG, "btnChooseAddress -> onClick~");
		Intent intent = new Intent(this, ChooseAddressActivity.class);
		startActivityForResult(intent, requestCode);
	}

	@OnClick(R.id.btn_purchase_confirm)
	private void btnPurchaseConfirmOnClick(View v) {
		LogUtil.i(TAG, "btnPurchaseConfirm -> onClick~");
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_confirm);
		initNavigationTitle(context
				.getString(R.string.title_activity_purchase_confirm), true);
		ViewUtils.inject(this);
		// 加载数据
		loadingData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and its data is expected to carry extras; a missing or empty
		// address leaves the label unchanged.
		if (resultCode == RESULT_OK) {
			String strAddress = data.getExtras().getString(
					ChooseAddressActivity.KEY_ADDRESS_RESULT);
			if (strAddress != null && !strAddress.equals("")) {
				tvShowAddress.setText(strAddress);
			}
		}
	}

	// 加载数据方法
	private void loadingData() {
		// The entries are built off the UI thread, and the adapter is attached through handler so
		// that all view work stays on the UI thread.
		new Thread() {
			public void run() {
				for (int i = 0; i < 3; i++) {
					// Builds three sample entries whose names end in 0, 1 and 2; all share the
					// same price text and icon.
					GoodsModule good = new GoodsModule(123,
							"商品名称商品名称商品名称商品名称商品名称" + i, null, "￥666",
							R.drawable.sy_spfl_tu1);
					goodslist.add(good);
				}

				handler.sendEmptyMessage(LOADING_DATA);
			}

		}.start();

	}

	// ListView Adapter
	class GoodsAdapter extends BaseAdapter {

		LayoutInflater mInflater;

		public GoodsAdapter() {
			// Uses the context field from BaseActivity to get the inflater once per adapter.
			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {

			return goodslist.size();
		}

		@Override
		public Object getItem(int position) {

			return goodslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;// use a view holder to reduce the item lookups

			if (convertView == null) { // no reusable view ==> create a new one

				viewHolder = new ViewHolder();// create a new view holder
				convertView = mInflater.inflate(
						R.layout.activity_purchase_confirm_list_item, parent,
						false);// create the view

				// store the references in the view holder

				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.iv_goods_icon_purchase_confirm);
				viewHolder.goodsName = (TextView) convertView
						.findViewById(R.id.tv_goods_name_purchase_confirm);
				viewHolder.goodsPrice = (TextView) convertView
						.findViewById(R.id.tv_goods_price_purchase_confirm);

				// store the view holder in the view (the tag can be any object)
				convertView.setTag(viewHolder);

			} else {// reusable view ==> recycle->no need to inflate and
					// to perform find ViewById

				viewHolder = (ViewHolder) convertView.getTag();
			}
			// change the contents of the views
			GoodsModule goods = goodslist.get(position);
			// The icon is a drawable resource id, so it is set directly with no image loading.
			viewHolder.icon.setImageResource(goods.getIcon());
			viewHolder.goodsName.setText(goods.getGoodsName());
			viewHolder.goodsPrice.setText(goods.getGoodsPrice());

			return convertView;

		}

	}

	/**
	 * Static, so holders keep references only to the row's views and none to the activity.
	 */
	static class ViewHolder {// view holder pattern to improve ListView

		ImageView icon;
		TextView goodsName;
		TextView goodsPrice;

	}
}
