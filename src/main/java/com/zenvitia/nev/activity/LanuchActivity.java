/*
 * Acts as the splash screen and decides where to go next. On first launch it opens the guide after
 * 1.5 s. When a phone number and password are saved, it posts an auto-login and goes to the main
 * screen on success or to login otherwise. With no saved credentials it opens login after 1.5 s.
 * The handler's enterMain keeps the splash visible for at least 1.5 s, counted from start.
 */
package com.zenvitia.nev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zenvitia.nev.R;
import com.zenvitia.nev.thread.RequestPostThread;
import com.zenvitia.nev.util.CacheUtils;
import com.zenvitia.nev.util.JsonUtils;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONObject;

public class LanuchActivity extends BaseActivity {
	/**
	 * Records when onCreate began, so enterMain can compute how much of the 1.5 s minimum is left.
	 */
	long start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lanuch);
		start = System.currentTimeMillis();
		// A missing "is_first_enter" value defaults to true, which sends the user to the guide.
		if (CacheUtils.getBoolean(context, "is_first_enter", true)) {
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(LanuchActivity.this,
							GuideActivity.class);
					startActivity(intent);
					finish();
				}
			}.start();
		} else {
			String tel = CacheUtils.getString(context, "tel", "");
			String psd = CacheUtils.getString(context, "psd", "");
			if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(psd)) {
				login(tel, psd);
			} else {
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Intent intent = new Intent(LanuchActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}
				}.start();
			}

		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10389:
				String json = (String) msg.obj;
				String result = JsonUtils.parseJson(context, json);
				// An empty or "00" result goes to login. A reply without a readable "uid" also
				// goes to login.
				if (!TextUtils.isEmpty(result) && (!"00".equals(result))) {
					String uid = null;
					try {
						uid = new JSONObject(result).getString("uid");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(uid)) {
						enterMain(uid, MainActivity.class);
					} else {
						enterLogin();
					}
				} else {
					enterLogin();
				}
				break;
			case 20389:
				// This is the second code given to the request thread. It opens LoginActivity
				// through enterMain and stores an empty uid in the cache.
				enterMain("", LoginActivity.class);
				break;
			}
		};

		private void enterMain(final String uid, final Class clazz) {
			new Thread() {
				@Override
				public void run() {

					// 使启动页至少停留1.5s再进入下一页面
					long interval = System.currentTimeMillis() - start;
					// For example, a reply after 400 ms sleeps another 1100 ms, while a reply
					// after 2000 ms proceeds at once.
					if (interval < 1500) {
						try {
							Thread.sleep(1500 - interval);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The uid is cached before the next activity starts, so screens that read
					// "uid" from the cache see it.
					CacheUtils.putString(context, "uid", uid);

					Intent intent = new Intent(context, clazz);
					startActivity(intent);
					finish();
				}
			}.start();
		}
	};

	/**
	 * 用保存的账号密码自动登录
	 * 
	 * @param tel
	 * @param password
	 */
	private void login(String tel, String password) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("tel", tel);
		params.addBodyParameter("password", password);
		params.addBodyParameter("registerId",
				CacheUtils.getString(context, "registerId", ""));
		System.out.println("---registerId---"
				+ CacheUtils.getString(context, "registerId", ""));
		String url = "http://203.0.113.10:81/index.php?m=User&a=login";
		// Passing null means no loading dialog is shown over the splash. Codes 10389 and 20389
		// select the two handler branches.
		RequestPostThread request = new RequestPostThread(this, params,
				handler, url, null, 10389, 20389);
		request.excute();
	}

	/**
	 * Unlike enterMain, this opens login immediately, without waiting out the splash minimum.
	 */
	private void enterLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
		finish();
	}

}
