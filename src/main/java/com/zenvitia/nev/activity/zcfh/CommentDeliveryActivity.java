/*
 * Shows the delivery-evaluation screen and holds a helper that posts one evaluation (uid, wuerid,
 * orderid, level, content) to the server's addresEvaluation action through RequestPostThread, with
 * the reply routed to the handler.
 */
package com.zenvitia.nev.activity.zcfh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.BaseActivity;
import com.zenvitia.nev.thread.RequestPostThread;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;

public class CommentDeliveryActivity extends BaseActivity {

	private static final String TAG = "CommentDeliveryActivity";
	protected static final int SUCCES_COMMENT = 1000;
	/**
	 * Created on the main thread, so messages from the request thread are handled there; the only
	 * case, SUCCES_COMMENT (1000), takes no action.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCES_COMMENT:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_comment_delivery);
		initNavigationTitle(context.getString(R.string.title_activity_comment_deliver_zcfh), true);
		// Must follow setContentView so the injector can find views in the inflated layout.
		ViewUtils.inject(this);
	}
	
	private void addDelivery(String wuerid , String orderid , String level , String content){
		String url = "http://203.0.113.10:81/index.php?m=Delivery&a=addresEvaluation";
		RequestParams params = new RequestParams();
		// The uid sent is always the fixed string "2", not a value taken from the caller.
		String tempUid = "2";
		params.addBodyParameter("uid", tempUid);
		params.addBodyParameter("wuerid", wuerid);
		params.addBodyParameter("orderid", orderid);
		params.addBodyParameter("level", level);
		params.addBodyParameter("content", content);
		// The request thread is given the handler, the shared loading dialog and the result code
		// 10389 under which it reports back.
		RequestPostThread requestPostThread = new RequestPostThread(context, params, handler, url, loadDialog, 10389);
		requestPostThread.excute();
	}
}
