/*
 * Shows a five-tab FragmentTabHost of order lists by status and puts each status's order count on
 * its tab. The count requests are chained: onCreate asks for status "0" for uid "2", and each
 * handler case stores its count in countStrArray at that status's index and then requests the next
 * status. This keeps one count request in flight at a time and fills the counts in order 0 to 4.
 * The status-4 case calls setTabMsgNum, which copies all five counts to the tab badges. The badge
 * views must exist by then, so onCreate builds the tabs and runs initTabView before it starts the
 * chain.
 */
package com.zenvitia.nev.activity.zcfh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.BaseActivity;
import com.zenvitia.nev.fragment.AcceptedFragment;
import com.zenvitia.nev.fragment.CancelledFragment;
import com.zenvitia.nev.fragment.DispatchedFragment;
import com.zenvitia.nev.fragment.DontAcceptFragment;
import com.zenvitia.nev.fragment.FinishedFragment;
import com.zenvitia.nev.module.DeliveryOrderModule;
import com.zenvitia.nev.thread.RequestGetThread;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.ParamsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 先让全部的数据都加载完 然后再去显示 使用setTabMsgNum方法设置Tab上的数字
 */
public class MyCargoActivityTest extends BaseActivity {
	private static final String TAG = "MyCargoActivity";
	private static final int SUCCES_TAG_DONT_ACCEPT = 0;
	private static final int SUCCES_TAG_ACCEPTED = 1;
	private static final int SUCCES_TAG_DELIVERED = 2;
	private static final int SUCCES_TAG_FINISHED = 3;
	private static final int SUCCES_TAG_CANCELLED = 4;
	/**
	 * Reply codes for the update and evaluation requests below; the handler has no case for them,
	 * so those replies are ignored.
	 */
	private static final int SUCCES_CODE_UPDATE_STATUS_CANCEL = 1000;
	private static final int SUCCES_CODE_UPDATE_STATUS_FINISH = 2000;
	private static final int SUCCES_CODE_UPDATE_STATUS_COMMENT = 4000;

	public static Map<String, ArrayList<DeliveryOrderModule>> dataMap = null;
	private static final int TAB_NUM = 5;
	private LayoutInflater mLayoutInflater;

	private FragmentTabHost mTabHost = null;
	/**
	 * Index i in both arrays is tab i and status i; initTabView fills tvMsgNum, the handler fills
	 * countStrArray.
	 */
	private TextView[] tvMsgNum = new TextView[TAB_NUM];
	private String[] countStrArray = new String[TAB_NUM];
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCES_TAG_DONT_ACCEPT: {
				// A failed parse stores null here; setTabMsgNum later shows "0" for it, and the
				// chain still moves on to the next status.
				countStrArray[0] = getCount(msg, "count");
				Log.d(TAG, "tempCount0 : " + countStrArray[0]);

				// Starts the next link of the chain: status "1" with reply code
				// SUCCES_TAG_ACCEPTED.
				getDelivery("2", "1", SUCCES_TAG_ACCEPTED);
				break;
			}
			case SUCCES_TAG_ACCEPTED: {
				countStrArray[1] = getCount(msg, "count");
				Log.d(TAG, "tempCount1 : " + countStrArray[1]);

				getDelivery("2", "2", SUCCES_TAG_DELIVERED);
				break;
			}
			case SUCCES_TAG_DELIVERED: {
				countStrArray[2] = getCount(msg, "count");
				Log.d(TAG, "tempCount2 : " + countStrArray[2]);

				getDelivery("2", "3", SUCCES_TAG_FINISHED);
				break;
			}
			case SUCCES_TAG_FINISHED: {
				countStrArray[3] = getCount(msg, "count");
				Log.d(TAG, "tempCount3 : " + countStrArray[3]);

				getDelivery("2", "4", SUCCES_TAG_CANCELLED);
				break;
			}
			case SUCCES_TAG_CANCELLED: {
				countStrArray[4] = getCount(msg, "count");
				Log.d(TAG, "tempCount4 : " + countStrArray[4]);
				Log.d(TAG, "数据全部返回完毕");
				// Only this last case updates the tabs, so no badge changes until all five replies
				// have been handled.
				setTabMsgNum();
				break;

			}

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cargo_tabhost_zcfh);
		mLayoutInflater = LayoutInflater.from(this);
		// FragmentTabHost has to be found under android.R.id.tabhost, and setup must run before
		// addTab, with realtabcontent as the container that hosts the fragment of the selected
		// tab.
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// The order of addTab calls fixes each tab's child index, which initTabView and
		// setTabMsgNum use to match tab i with status i; the spec tags "0" to "4" follow the same
		// order.
		mTabHost.addTab(
				mTabHost.newTabSpec("0").setIndicator(getTabItemView()),
				DontAcceptFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("1").setIndicator(getTabItemView()),
				AcceptedFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("2").setIndicator(getTabItemView()),
				DispatchedFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("3").setIndicator(getTabItemView()),
				FinishedFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("4").setIndicator(getTabItemView()),
				CancelledFragment.class, null);
		// Must run after all five addTab calls, because it reads the tab widget's children 0 to 4.
		initTabView();
		initNavigationTitle(
				context.getString(R.string.title_activity_mycargo_zcfh), true);

		// 依次请求各状态的订单，后续请求由handler串联发起
		getDelivery("2", "0", SUCCES_TAG_DONT_ACCEPT);
		Log.d(TAG, "onCreate ->>>>>> 访问结束");

	}

	/**
	 * Same request as MyCargoActivity.getDelivery; successCode picks the handler case, which is
	 * what moves the chain forward.
	 */
	private void getDelivery(String uid, String status, int successCode) {
		String uidKey = "uid";
		String statusKey = "status";
		Map<String, String> map = new HashMap<String, String>();
		map.put(uidKey, uid);
		map.put(statusKey, status);

		String url = "http://203.0.113.10:81/index.php?m=Delivery&a=delivery" + ParamsUtils.jointParams(map);
		Log.d(TAG, "------>>>>>>>>>>> url : " + url);
		RequestGetThread requestGetThread = new RequestGetThread(context,
				handler, url, loadDialog, successCode,
				20389);
		requestGetThread.excute();
	}

	/**
	 * 取消一个订单的状态
	 * 
	 * @param did
	 */
	private void cancelOrdupdateStatus(String did) {
		// Sends the order id with status "4", the cancelled status; the reply code has no handler
		// case.
		String didKey = "did";
		String statusKey = "status";
		Map<String, String> map = new HashMap<String, String>();
		map.put(didKey, did);
		map.put(statusKey, "4");

		String url = "http://203.0.113.10:81/index.php?m=Delivery&a=updateStatus"
				+ ParamsUtils.jointParams(map);
		Log.d(TAG, "------>>>>>>>>>>> url : " + url);
		RequestGetThread requestGetThread = new RequestGetThread(context,
				handler, url, loadDialog, SUCCES_CODE_UPDATE_STATUS_CANCEL,
				20389);
		requestGetThread.excute();
	}

	/**
	 * 把一个订单的状态设置为订单已完成
	 * 
	 * @param did
	 */
	private void finishOrdupdateStatus(String did) {
		// Sends the order id with status "3", the finished status.
		String didKey = "did";
		String statusKey = "status";
		Map<String, String> map = new HashMap<String, String>();
		map.put(didKey, did);
		map.put(statusKey, "3");

		String url = "http://203.0.113.10:81/index.php?m=Delivery&a=updateStatus"
				+ ParamsUtils.jointParams(map);
		Log.d(TAG, "------>>>>>>>>>>> url : " + url);
		RequestGetThread requestGetThread = new RequestGetThread(context,
				handler, url, loadDialog, SUCCES_CODE_UPDATE_STATUS_FINISH,
				20389);
		requestGetThread.excute();
	}

	/**
	 * 
	 * @param did
	 *            已经完成的订单的id
	 */
	private void addEvaluation(String did) {
		// Sends only the order id to the addEvaluation action, with no rating or text.
		String didKey = "did";
		Map<String, String> map = new HashMap<String, String>();
		map.put(didKey, did);

		String url = "http://203.0.113.10:81/index.php?m=Delivery&a=addEvaluation"
				+ ParamsUtils.jointParams(map);
		Log.d(TAG, "------>>>>>>>>>>> url : " + url);
		RequestGetThread requestGetThread = new RequestGetThread(context,
				handler, url, loadDialog, SUCCES_CODE_UPDATE_STATUS_COMMENT,
				20389);
		requestGetThread.excute();
	}

	/**
	 * Same parsing as MyCargoActivity.getCount: null on an empty result, on malformed JSON or on a
	 * missing key, otherwise the string stored under key.
	 */
	private String getCount(Message msg, String key) {
		String json = (String) msg.obj;
		String result = JsonUtils.parseJson(context, json);
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jObject = new JSONObject(result);
				return jObject.getString(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取Tab显示的内容
	 * 
	 * @return
	 */
	private View getTabItemView() {
		// Inflated with no parent so the tab host can attach it; each call creates a separate
		// view, one per tab.
		View view = mLayoutInflater.inflate(
				R.layout.item_my_cargo_tabitem_zcfh, null);
		return view;
	}

	/**
	 * 初始化Tab中每个选项的内容
	 */
	private void initTabView() {
		// Label order must match the addTab order so that child i gets the label of status i.
		int[] tabStringIdsArray = {
				R.string.label_tab_dont_accept_order_mycargo_zcfh,
				R.string.label_tab_accepted_order_mycargo_zcfh,
				R.string.label_tab_dispatched_mycargo_zcfh,
				R.string.label_tab_finished_mycargo_zcfh,
				R.string.label_tab_cancelled_mycargo_zcfh, };
		TabWidget mTabWidge = mTabHost.getTabWidget();
		mTabWidge.setDividerDrawable(null);// 去掉分割线
		for (int i = 0; i < TAB_NUM; i++) {
			// Each child is the indicator view that getTabItemView supplied for tab i; its
			// tv_msg_num view is kept as the badge for that tab.
			View childView = mTabWidge.getChildAt(i);
			((TextView) childView.findViewById(R.id.tv_tab_text))
					.setText(tabStringIdsArray[i]);
			tvMsgNum[i] = (TextView) childView.findViewById(R.id.tv_msg_num);
		}
	}

	/**
	 * 下载完成之后 设置Tab上面的数字
	 */
	private void setTabMsgNum() {
		// Relies on tvMsgNum having been filled by initTabView; it is called only after the
		// status-4 reply.
		for (int i = 0; i < TAB_NUM; i++) {
			if (TextUtils.isEmpty(countStrArray[i])) {
				// 如果对应Tab类型的订单个数为0个或者没有订单，则设置该Tab标签上显示的订单个数为0个
				tvMsgNum[i].setText("0");
			} else {
				// 如果对应Tab类型有订单个数，则设置该Tab标签显示订单的个数
				tvMsgNum[i].setText(countStrArray[i]);
			}
		}
	}
}
