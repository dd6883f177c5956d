/*
 * Collects a feedback text and posts it with the cached uid; a non-empty parsed reply shows a
 * success toast and closes the screen.
 */
package com.zenvitia.nev.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvitia.nev.R;
import com.zenvitia.nev.thread.RequestPostThread;
import com.zenvitia.nev.util.CacheUtils;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserFeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.et_comment)
	EditText et_comment;
	@ViewInject(R.id.btn_submit)
	Button btn_submit;
	/**
	 * 10389 is the what code that feedback passes to RequestPostThread; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10389:
				String json = (String) msg.obj;
				// 解析json数据
				String result = JsonUtils.parseJson(context, json);
				// An empty parseJson result keeps the screen open with the text intact, so it can
				// be sent again.
				if (!TextUtils.isEmpty(result)) {
					ToastUtil.toast(context, "提交成功");
					finish();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_feedback);
		ViewUtils.inject(this);
		initNavigationTitle("用户反馈", true);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// The text is trimmed, so input made only of whitespace counts as empty.
			String content = et_comment.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtil.toast(context, "建议内容不能为空");
			} else {
				feedback(content);
			}
			break;
		default:
			break;
		}
	}

	private void feedback(String content) {
		String url = "http://203.0.113.10:81/index.php?m=User&a=feedback";
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", content);
		// The uid comes from the cache with an empty default, so the post is still sent when no
		// uid is stored.
		params.addBodyParameter("uid", CacheUtils.getString(context, "uid", ""));
		RequestPostThread prt = new RequestPostThread(context, params, handler,
				url, loadDialog, 10389);
		prt.excute();
	}
}
