/*
 * Lets the user rate the buyer of a delivery order. The order arrives as the "express" intent
 * extra. A GET request loads the buyer's details into the header views, and the confirm button
 * POSTs a star level and a text. Both replies come back through one Handler, which picks the
 * branch by the code given to each request thread. A successful post broadcasts a CommentEvent
 * carrying the order id and closes the screen.
 */
package com.zenvitia.nev.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvitia.nev.R;
import com.zenvitia.nev.module.CommentEvent;
import com.zenvitia.nev.module.Express;
import com.zenvitia.nev.module.Owner;
import com.zenvitia.nev.thread.RequestGetThread;
import com.zenvitia.nev.thread.RequestPostThread;
import com.zenvitia.nev.util.CacheUtils;
import com.zenvitia.nev.util.ImageLoaderUtil;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.ParamsUtils;
import com.zenvitia.nev.util.ToastUtil;
import com.zenvitia.nev.view.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity {

	@ViewInject(R.id.ratingBar_comment)
	RatingBar ratingBar_comment;
	@ViewInject(R.id.et_comment)
	EditText et_comment;
	@ViewInject(R.id.btn_comment_ok)
	Button btn_comment_ok;
	@ViewInject(R.id.iv_circle_touxiang)
	CircleImageView iv_circle_touxiang;
	@ViewInject(R.id.tv_order_num)
	TextView tv_order_num;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_phone)
	TextView tv_phone;
	@ViewInject(R.id.tv_gender)
	TextView tv_gender;

	/**
	 * The order passed in under "express". Its id keys the buyer lookup, is sent as orderid and
	 * goes into the CommentEvent. onCreate dereferences it directly, so the extra must be present.
	 */
	Express express;

	/**
	 * A value of -1 means no star has been picked yet. The rating bar listener overwrites it with
	 * the truncated star count.
	 */
	int rating = -1;

	/**
	 * Stays null until the buyer-info reply parses, so a submit is refused until then.
	 */
	private Owner owner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		ViewUtils.inject(context);
		initNavigationTitle("评价", true);

		express = (Express) getIntent().getSerializableExtra("express");

		// Starts the buyer fetch asynchronously; the reply lands in the handler's 10389 branch,
		// which fills the views.
		getOwnerInfo(express.getId());

		btn_comment_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order: rating chosen, then non-empty trimmed text, then loaded
				// buyer. Only the first failing one is toasted.
				if (rating == -1) {
					ToastUtil.toast(context, "请选择买家星级");
				} else {
					String content = et_comment.getText().toString().trim();
					if (TextUtils.isEmpty(content)) {
						ToastUtil.toast(context, "请输入评价内容");
					} else if (owner == null) {
						ToastUtil.toast(context, "未获取到买家信息");
					} else {
						// The level is sent as a decimal string, for example a rating of 4 becomes
						// "4".
						comment(owner.getUserRId(), express.getId(), rating + "", content);
					}
				}
			}
		});

		ratingBar_comment
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// The cast drops any fraction, so a half-star value of 3.5 is stored as 3.
						CommentActivity.this.rating = (int) rating;
						System.out.println("---fen---" + rating);
					}
				});
	}

	/**
	 * Only called once owner is non-null. The avatar falls back to the placeholder drawable while
	 * loading or when no logo loads.
	 */
	protected void setInterface() {
		ImageLoaderUtil.loadimg(owner.getLogo(), iv_circle_touxiang,
				R.drawable.dlzc_zczh_wszl_touxiang);
		tv_order_num.setText("订单号：" + owner.getDeliveryNo());
		tv_name.setText(owner.getUserName());
		tv_phone.setText("电话：" + owner.getMobliePhone());
		tv_gender.setText("性别：" + owner.getGender());

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10340:
				String json = (String) msg.obj;
				String result = JsonUtils.parseJson(context, json);
				// Only a non-empty parsed result counts as success. The event lets subscribers
				// update this order before the screen finishes.
				if (!TextUtils.isEmpty(result)) {
					EventBus.getDefault().post(new CommentEvent(express.getId()));
					ToastUtil.toast(context, "评价成功");
					finish();
				}
				break;
			case 10389:
				String json2 = (String) msg.obj;
				String result2 = JsonUtils.parseJson(context, json2);
				// A result of "00" is treated the same as an empty one, so owner stays null.
				if (!TextUtils.isEmpty(result2) && !"00".equals(result2)) {
					owner = JSON.parseObject(result2, Owner.class);
					if (owner != null) {
						setInterface();
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Sends the cached uid (or an empty string) together with the order id. Code 10389 routes the
	 * reply to the buyer-info branch.
	 */
	private void getOwnerInfo(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", CacheUtils.getString(context, "uid", ""));
		map.put("id", id);
		String url = "http://203.0.113.10:81/index.php?m=index&a=evaluateBuyer"
				+ ParamsUtils.jointParams(map);
		RequestGetThread prt = new RequestGetThread(context, handler, url,
				loadDialog, 10389);
		prt.excute();
	}

	/**
	 * 评论
	 */
	private void comment(String wuserid, String orderid, String level,
			String content) {
		String url = "http://203.0.113.10:81/index.php?m=Delivery&a=addresEvaluation";
		RequestParams params = new RequestParams();
		params.addBodyParameter("wuserid", wuserid);
		params.addBodyParameter("orderid", orderid);
		params.addBodyParameter("level", level);
		params.addBodyParameter("content", content);
		System.out.println(wuserid + "--" + orderid + "--" + level + "--"
				+ content);
		// The uid is read from the cache and defaults to an empty string when none is stored.
		params.addBodyParameter("uid", CacheUtils.getString(context, "uid", ""));
		// Code 10340 routes the reply to the success branch, which closes the activity.
		RequestPostThread prt = new RequestPostThread(context, params, handler,
				url, loadDialog, 10340);
		prt.excute();
	}

}
