/*
 * Adds a new address or edits an existing one, then returns it to the calling screen. An "address"
 * extra in the starting intent selects edit mode, which fills in the fields and later sends an
 * update; without it the screen sends a create request. The button in the navigation bar checks
 * the input, copies it into the shared addr object and posts it. The handler then puts addr in the
 * result intent with result code 10389 for a create and 10340 for an edit, so the caller can tell
 * them apart.
 */
package com.zenvitia.nev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import com.zenvitia.nev.R;
import com.zenvitia.nev.inter.OnClickRightTV;
import com.zenvitia.nev.module.Address;
import com.zenvitia.nev.thread.RequestPostThread;
import com.zenvitia.nev.util.CacheUtils;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.RegexUtil;
import com.zenvitia.nev.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

/**
 * 添加地址
 */
public class AddAddressActivity extends BaseActivity {

	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_address)
	private EditText et_address;

	/**
	 * Null in add mode until the first valid submit creates it. In edit mode it is the object
	 * passed in, and it is updated in place before the request is sent.
	 */
	Address addr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		// Binds the @ViewInject fields; it must run before setInterface, which reads them.
		ViewUtils.inject(context);

		addr = (Address) getIntent().getSerializableExtra("address");
		if (addr != null) {
			setInterface("修改地址", "修改");
		} else {
			setInterface("添加地址", "添加");

		}
	}

	/**
	 * 根据title设置界面
	 * 
	 * @param title
	 */
	private void setInterface(String title, String rightTv) {

		// The title string also serves as the mode flag: the same literal is compared again inside
		// the click handler to choose between create and update.
		if ("修改地址".equals(title)) {
			et_name.setText(addr.getName());
			et_phone.setText(addr.getPhone());
			et_address.setText(addr.getAddress());
		}
		initNavigationTitleAndRightTV(title, true, rightTv,
				new OnClickRightTV() {

					@Override
					public void click() {
						String name = et_name.getText().toString().trim();
						String phone = et_phone.getText().toString().trim();
						String address = et_address.getText().toString().trim();
						// Checks run in this order and stop at the first failure, so only one
						// toast is shown per tap.
						if (TextUtils.isEmpty(name)) {
							ToastUtil.toast(context, "姓名不能为空");
						} else if (TextUtils.isEmpty(phone)) {
							ToastUtil.toast(context, "手机号码不能为空");
						} else if (!RegexUtil.matchPhone(phone)) {
							ToastUtil.toast(context, "手机号码格式不正确");
						} else if (TextUtils.isEmpty(address)) {
							ToastUtil.toast(context, "地址信息不能为空");
						} else {
							// A second tap after a create that got no id reuses the Address built
							// here instead of making a new one.
							if (addr == null) {
								addr = new Address();
								addr.setUserId(CacheUtils.getString(context,
										"uid", ""));
								addr.setIsDefault("0");
							}
							addr.setName(name);
							addr.setPhone(phone);
							addr.setAddress(address);

							if ("添加地址".equals(title)) { // 新建地址
								addAddress(name, phone, address);
							} else if ("修改地址".equals(title)) {
								updateAddress(addr.getId(), name, phone,
										address);
							}
						}
					}
				});
	}

	private void addAddress(String name, String phone, String address) {
		String url = "http://203.0.113.10:81/index.php?m=User&a=addAddress";

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", CacheUtils.getString(context, "uid", ""));
		params.addBodyParameter("name", name);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("address", address);


		RequestPostThread prt = new RequestPostThread(context, params, handler,
				url, loadDialog, 10389);
		prt.excute();
	}

	private void updateAddress(String aid, String name, String phone,
			String address) {
		String url = "http://203.0.113.10:81/index.php?m=User&a=updateAddress";

		RequestParams params = new RequestParams();
		params.addBodyParameter("aid", aid);
		params.addBodyParameter("name", name);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("address", address);


		// Message code 10340 sends the reply to the edit branch of the handler.
		RequestPostThread prt = new RequestPostThread(context, params, handler,
				url, loadDialog, 10340);
		prt.excute();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10389: // 添加地址请求
				String json = (String) msg.obj;
				String result = JsonUtils.parseJson(context, json);
				if (!TextUtils.isEmpty(result)) {
					// 添加地址成功后保存返回的ID
					String aid = null;
					try {
						// The id is read from the parsed result, not the raw reply. If it is
						// missing, the screen stays open and shows no success message.
						aid = new JSONObject(result).getString("aid");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (aid != null) {
						addr.setId(aid);
						ToastUtil.toast(context, "新建地址成功");
						Intent intent = new Intent();
						intent.putExtra("address", addr);
						// The caller reads the result code, not the request code, to know this is
						// a new address to append.
						setResult(10389, intent);
						AddAddressActivity.this.finish();
					}
				}
				break;
			case 10340: // 修改地址完成
				json = (String) msg.obj;
				result = JsonUtils.parseJson(context, json);
				if (!TextUtils.isEmpty(result)) {

					ToastUtil.toast(context, "修改地址成功");
					Intent intent = new Intent();
					intent.putExtra("address", addr);
					setResult(10340, intent);
					AddAddressActivity.this.finish();
				}
				break;
			}
		}
	};

}
