/*
 * Runs the forgot-password screen: the user asks for a code for a phone number, then submits the
 * phone and code to look up the account. The code request and the 60-second countdown work as on
 * the sign-up screen, with replies routed to the handler as 10389 or 20389. A findPass reply
 * holding a uid opens ChangePsdActivity with that uid and closes this screen.
 */
package com.zenvitia.nev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvitia.nev.R;
import com.zenvitia.nev.thread.RequestGetThread;
import com.zenvitia.nev.thread.RequestPostThread;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.ParamsUtils;
import com.zenvitia.nev.util.RegexUtil;
import com.zenvitia.nev.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RetrievePsdActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.btn_next)
	Button btn_next;
	@ViewInject(R.id.btn_get_code)
	Button btn_get_code;
	@ViewInject(R.id.et_forget_phone)
	EditText et_forget_phone;
	@ViewInject(R.id.et_forget_code)
	EditText et_forget_code;
	private TimeCount timeCount;
	/**
	 * The what code for the findPass reply; it is passed to RequestPostThread in findPsd and
	 * matched in the handler.
	 */
	private static final int GET_UID = 10340;
	/**
	 * Receives every request reply by its what code on the creating thread; codes not listed are
	 * ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_UID:
				String json = (String) msg.obj;
				// 解析json数据
				String result = JsonUtils.parseJson(context, json);
				if (!TextUtils.isEmpty(result)) {
					String uid = null;
					try {
						JSONObject obj = new JSONObject(result);
						// A reply that is not JSON or lacks uid leaves uid null; the exception is
						// only logged and no navigation happens.
						uid = obj.getString("uid");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(uid)) {
						Intent intent = new Intent(context,ChangePsdActivity.class);
						intent.putExtra("uid", uid);
						startActivity(intent);
						finish();
					}
				}
				break;
			// The error code given in getCode resets the button at once, so a new code can be
			// requested without waiting out the minute.
			case 20389:
				//监听到相关错误，则结束计时
				timeCount.onFinish();
				// Cancel after onFinish stops the remaining onTick calls, which would lock the
				// button again.
				timeCount.cancel();
				setBtnClickable();
				btn_get_code.setText("重新获取");
				break;
			case 10389:
				String json1 = (String) msg.obj;
				// 解析json数据
				String result1 = JsonUtils.parseJson(context, json1);
				if (!TextUtils.isEmpty(result1)) {
				   ToastUtil.toast(context, "验证码将稍后发送到您的手机");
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
		setContentView(R.layout.activity_forgetpsd);
		ViewUtils.inject(this);
		initNavigationTitle("找回密码", true);
		btn_get_code.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		timeCount = new TimeCount(60000, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			String phone = et_forget_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.toast(context, "手机号码不能为空");
			} else if (!RegexUtil.matchPhone(phone)) {
				ToastUtil.toast(context, "手机号码格式不正确");
			} else {
				// The countdown starts when the request is sent, not when it succeeds.
				getCode(phone);
				setBtnUnClickable();
				timeCount.start();
			}
			break;
		case R.id.btn_next:
			// phone declared in the previous case is in scope here because switch cases share one
			// block; it is assigned fresh before use.
			phone = et_forget_phone.getText().toString().trim();
			String code = et_forget_code.getText().toString().trim();
			// Unlike sign-up, the format is checked before the code, so an empty code with a
			// malformed phone reports the format.
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.toast(context, "手机号码不能为空");
			} else if (!RegexUtil.matchPhone(phone)) {
				ToastUtil.toast(context, "手机号码格式不正确");
			} else if (TextUtils.isEmpty(code)) {
				ToastUtil.toast(context, "验证码不能为空");
			} else {
				findPsd(phone,code);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends only tel and code; the reply comes back as GET_UID.
	 */
	private void findPsd(String phone, String code) {
		String url = "http://203.0.113.10:81/index.php?m=User&a=findPass";
		RequestParams params = new RequestParams();
		params.addBodyParameter("tel", phone);
		params.addBodyParameter("code", code);
		RequestPostThread prt = new RequestPostThread(context, params, handler,
				url, loadDialog, GET_UID);
		prt.excute();
	}
	
	/**
	 * Builds the same getcode request as sign-up and expects 10389 for a reply and 20389 for an
	 * error.
	 */
	private void getCode(String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("tel", phone);
		String url = "http://203.0.113.10:81/index.php?m=User&a=getcode"
				.concat(ParamsUtils.jointParams(map));
		RequestGetThread prt = new RequestGetThread(context, handler, url,
				loadDialog, 10389, 20389);
		prt.excute();
	}
	/**
	 * 设置按钮不可点击
	 */
	private void setBtnUnClickable() {
		btn_get_code.setClickable(false);
		btn_get_code.setBackgroundResource(R.drawable.shape_rect_btn_pressed);
	}
	/**
	 * 设置按钮可点击
	 */
	private void setBtnClickable() {
        btn_get_code.setClickable(true);
        btn_get_code.setBackgroundResource(R.drawable.selector_btn);
	}
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_get_code.setClickable(true);
			btn_get_code.setText("重新获取");
			setBtnClickable();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Re-locking on every tick keeps the button disabled for the whole countdown.
			setBtnUnClickable();
			// Integer division: 42900 ms left shows as 42秒后重试.
			btn_get_code.setText((millisUntilFinished / 1000) + "秒后重试");
		}
	}
}
