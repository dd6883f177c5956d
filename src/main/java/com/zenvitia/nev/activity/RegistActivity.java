/*
 * Runs the phone-number sign-up screen in two steps: asking for a verification code, then posting
 * the filled-in form. The get-code button checks the phone and sends a GET. Replies come back to
 * the shared handler as what 10389 or 20389. It also starts a 60-second TimeCount that keeps the
 * button locked. The submit button checks the form and posts it. A reply holding a uid opens
 * AddInfoActivity with that uid and closes this screen.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

public class RegistActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The views below are bound by ViewUtils.inject in onCreate, so they are null until that call
	 * runs.
	 */
	@ViewInject(R.id.btn_get_code)
	Button btn_get_code;
	@ViewInject(R.id.tv_protocol)
	TextView tv_protocol;
	@ViewInject(R.id.btn_add_info)
	Button btn_add_info;
	@ViewInject(R.id.cb_protocol)
	CheckBox cb_protocol;
	@ViewInject(R.id.et_phone)
	EditText et_phone;
	@ViewInject(R.id.et_vertify_code)
	EditText et_vertify_code;
	@ViewInject(R.id.et_psd_first)
	EditText et_psd_first;
	@ViewInject(R.id.et_psd_second)
	EditText et_psd_second;
	/**
	 * Holds the last trimmed phone text read in onClick; it is reassigned on every get-code or
	 * submit click rather than kept in step with the field.
	 */
	private String phone;

	private static final int ADD_INFO_SUCCESS = 1000;

	/**
	 * Runs on the thread that created the activity, so its branches may touch views; the request
	 * threads report back only through the what codes handed to them in addInfo and
	 * normalRegisNow.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_INFO_SUCCESS:
				// obj is cast straight to String, so the sender must put the raw JSON reply there.
				String json = (String) msg.obj;
				// 解析json数据
				String result = JsonUtils.parseJson(context, json);
				if (!TextUtils.isEmpty(result)) {
					// uid stays null when the result is not JSON or has no uid key, because the
					// exception is only logged; the screen then just stays open.
					String uid = null;
					try {
						JSONObject obj = new JSONObject(result);
						uid = obj.getString("uid");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(uid)) {
						Intent intent = new Intent(context,
								AddInfoActivity.class);
						intent.putExtra("uid", uid);
						startActivity(intent);
						// Finishing here keeps Back in AddInfoActivity from returning to the
						// sign-up form.
						finish();
					}
				}
				break;
			// The get-code reply, as passed by normalRegisNow; it only shows a toast, and the
			// countdown keeps running.
			case 10389:
				String json1 = (String) msg.obj;
				// 解析json数据
				String result1 = JsonUtils.parseJson(context, json1);
				if (!TextUtils.isEmpty(result1)) {
				   ToastUtil.toast(context, "验证码将稍后发送到您的手机");
				}
				break;
				case 20389:
					//监听到相关错误，则结束计时
					timeCount.onFinish();
					// onFinish resets the button; cancel then stops the remaining onTick calls,
					// which would otherwise lock the button again each second.
					timeCount.cancel();
					setBtnClickable();
					btn_get_code.setText("重新获取");
					break;
			default:
				break;
			}
		};
	};
	private TimeCount timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		ViewUtils.inject(this);
		initNavigationTitle("注册新用户", true);
		btn_get_code.setOnClickListener(this);
		tv_protocol.setOnClickListener(this);
		btn_add_info.setOnClickListener(this);
		// 60000 ms in 1000 ms steps gives about one onTick per second for a minute.
		timeCount = new TimeCount(60000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks so the timer cannot touch the button after the activity
		// is gone.
		timeCount.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			phone = et_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.toast(context, "手机号码不能为空");
			} else if (!RegexUtil.matchPhone(phone)) {
				ToastUtil.toast(context, "手机号码格式不正确");
			} else {
				// The countdown starts as soon as the request is sent, not when it succeeds; the
				// 20389 branch undoes it on error.
				normalRegisNow(phone);
				//设置按钮不可点击，开始计时
				setBtnUnClickable();
				timeCount.start();
			}
			break;
		case R.id.tv_protocol:
			Intent intent = new Intent(this,ProtocolActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_add_info:
			// The agreement box is checked first; while it is unchecked, none of the fields are
			// read.
			if (cb_protocol.isChecked()) {
				phone = et_phone.getText().toString().trim();
				String code = et_vertify_code.getText().toString().trim();
				String psd_first = et_psd_first.getText().toString().trim();
				String psd_second = et_psd_second.getText().toString().trim();
				// Only the first failing rule is reported; for example, an empty code with a
				// malformed phone reports the empty code, since the format check comes later.
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.toast(context, "手机号码不能为空");
				} else if (TextUtils.isEmpty(code)) {
					ToastUtil.toast(context, "验证码为空");
				} else if (TextUtils.isEmpty(psd_first)
						|| TextUtils.isEmpty(psd_second)) {
					ToastUtil.toast(context, "密码为空");
				} else if (!RegexUtil.matchPhone(phone)) {
					ToastUtil.toast(context, "手机号码格式不正确");
				} else if (!psd_first.equals(psd_second)) {
					ToastUtil.toast(context, "两次密码输入不一致");
				} else {
					addInfo(phone,code,psd_first,psd_second);
				}
			} else {
				Toast.makeText(this, "请同意用户协议", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * Posts both password copies as password1 and password2; the reply reaches handler as
	 * ADD_INFO_SUCCESS.
	 */
	private void addInfo(String phone, String code, String psd_first,String psd_second) {
		String url = "http://203.0.113.10:81/index.php?m=User&a=register";
		RequestParams params = new RequestParams();
		params.addBodyParameter("tel", phone);
		params.addBodyParameter("code", code);
		params.addBodyParameter("password1", psd_first);
		params.addBodyParameter("password2", psd_second);
		RequestPostThread prt = new RequestPostThread(context, params, handler,
				url, loadDialog, ADD_INFO_SUCCESS);
		prt.excute();
	}

	private void normalRegisNow(String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("tel",phone);
		// The map holds only tel, and its joined form is appended to a URL that already carries
		// the m and a parameters.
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
		// Disabling clicks blocks repeat code requests during the countdown; the background swap
		// only changes the look.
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
	/**
	 * An inner class, so its callbacks can reach btn_get_code and the enclosing button helpers.
	 */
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
			// The button is locked again on every tick, so it stays locked for the whole
			// countdown.
			setBtnUnClickable();
			// Integer division: 59400 ms left shows as 59秒后重试.
			btn_get_code.setText((millisUntilFinished / 1000) + "秒后重试");
		}
	}
}
