/*
 * Queries the server for delivery-order counts in five statuses, 0 to 4, and keeps one count per
 * status in tempCount0 to tempCount4. onCreate starts fifteen GET requests in a loop without
 * waiting for replies: statuses 0 to 4 for each of the uids "1", "2" and "3". Each request carries
 * its status's message code, so the handler stores the reply's "count" in the field for that
 * status. Because three uids share each code, a field ends up with whichever of its three replies
 * is handled last. updateStatus uses a separate code, 1000, whose replies are only logged.
 */
package com.zenvitia.nev.activity.zcfh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.BaseActivity;
import com.zenvitia.nev.module.DeliveryOrderModule;
import com.zenvitia.nev.thread.RequestGetThread;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.ParamsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyCargoActivity extends BaseActivity {
	private static final String TAG = "MyCargoActivity";
	private static final int SUCCES_TAG_DONT_ACCEPT = 0;
	private static final int SUCCES_TAG_ACCEPTED = 1;
	private static final int SUCCES_TAG_DELIVERED = 2;
	private static final int SUCCES_TAG_FINISHED = 3;
	private static final int SUCCES_TAG_CANCELLED = 4;
	
	private static final int SUCCES_CODE_UPDATE_STATUS = 1000;
	private static Map<String, ArrayList<DeliveryOrderModule>> dataMap = null;
	/**
	 * Each holds the "count" string from the latest reply for its status, or null when that reply
	 * could not be parsed.
	 */
	private String tempCount0 = null;
	private String tempCount1 = null;
	private String tempCount2 = null;
	private String tempCount3 = null;
	private String tempCount4 = null;
	/**
	 * Message codes 0 to 4 equal the status values requested, so case N stores the count for
	 * status N.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCES_TAG_DONT_ACCEPT: {
				tempCount0= getCount(msg , "count");
				Log.d(TAG, "tempCount0 : " + tempCount0);
				break;
			}
			case SUCCES_TAG_ACCEPTED: {
				tempCount1= getCount(msg , "count");
				Log.d(TAG, "tempCount1 : " + tempCount1);
				break;
			}
			case SUCCES_TAG_DELIVERED: {
				tempCount2= getCount(msg , "count");
				Log.d(TAG, "tempCount2 : " + tempCount2);
				break;
			}
			case SUCCES_TAG_FINISHED: {
				tempCount3= getCount(msg , "count");
				Log.d(TAG, "tempCount3 : " + tempCount3);
				break;
			}
			case SUCCES_TAG_CANCELLED: {
				tempCount4= getCount(msg , "count");
				Log.d(TAG, "tempCount4 : " + tempCount4);
				break;
				
			}
			
			case SUCCES_CODE_UPDATE_STATUS: {
				// Status-update replies are only logged; the value printed is the last
				// cancelled-status count, not anything from the update reply.
				Log.d(TAG, "tempCount4 : " + tempCount4);
				break;
			}
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cargo_zcfh);
		initNavigationTitle(context.getString(R.string.title_activity_mycargo_zcfh), true);
		
		// statusFlags[i] and successtags[i] are paired by index, so status "0" goes with code 0
		// and status "4" with code 4.
		String[] tempUids = { "1", "2", "3" };
		String[] statusFlags = { "0", "1", "2", "3", "4" };
		int[] successtags = {SUCCES_TAG_DONT_ACCEPT , SUCCES_TAG_ACCEPTED , SUCCES_TAG_DELIVERED , SUCCES_TAG_FINISHED , SUCCES_TAG_CANCELLED};
		for (String uid : tempUids) {
			for (int i = 0; i < 5; i++) {
				getDelivery(uid, statusFlags[i] , successtags[i]);
			}
		}
		// Logged as soon as the requests have been started, before any reply has arrived.
		Log.d(TAG, "onCreate ->>>>>> 访问结束");

	}

	/**
	 * uid and status are added to the delivery URL through ParamsUtils.jointParams; successCode
	 * picks the handler case that receives the reply, and 20389 is passed as a second code.
	 */
	private void getDelivery(String uid, String status , int successCode) {
		String uidKey = "uid";
		String statusKey = "status";
		Map<String, String> map = new HashMap<String, String>();
		map.put(uidKey, uid);
		map.put(statusKey, status);
		
		String url = "http://203.0.113.10:81/index.php?m=Delivery&a=delivery" + ParamsUtils.jointParams(map);
		Log.d(TAG, "------>>>>>>>>>>> url : " + url);
		RequestGetThread requestGetThread = new RequestGetThread(context,
				handler, url, loadDialog, successCode, 20389);
		requestGetThread.excute();
	}
	/**
	 * 更新订单的状态
	 * status
	 * 0:未接订单
	 * 1:已经接单
	 * 2:正在配送中
	 * 3:订单已完成
	 * 4:订单已取消
	 * @param uid
	 * @param status
	 */
	private void updateStatus(String uid, String status){
		// Sends uid and status as query parameters to the updateStatus action; the reply comes
		// back under SUCCES_CODE_UPDATE_STATUS.
		String uidKey = "uid";
		String statusKey = "status";
		Map<String, String> map = new HashMap<String, String>();
		map.put(uidKey, uid);
		map.put(statusKey, status);
		
		String url = "http://203.0.113.10:81/index.php?m=Delivery&a=updateStatus" + ParamsUtils.jointParams(map);
		Log.d(TAG, "------>>>>>>>>>>> url : " + url);
		RequestGetThread requestGetThread = new RequestGetThread(context,
				handler, url, loadDialog, SUCCES_CODE_UPDATE_STATUS, 20389);
		requestGetThread.excute();
	}
	
	/**
	 * Casts msg.obj to the reply string, passes it through JsonUtils.parseJson and, when the
	 * result is non-empty, reads key from it as a JSON object; for a result of {"count":"3"} with
	 * key "count" it returns "3". Malformed JSON or a missing key makes JSONObject throw, the
	 * stack trace is printed and null is returned.
	 */
	private String getCount(Message msg, String key){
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
}
