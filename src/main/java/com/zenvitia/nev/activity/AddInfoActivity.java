/*
 * Completes registration by collecting an avatar picture, a nickname, a gender and a birth date,
 * then posting them in one multipart request with the uid from the starting intent. The avatar is
 * picked through ImageUtils' dialog. onActivityResult resolves the returned image to a file path,
 * compresses it for the preview and keeps the path only if that succeeds. The date picker's
 * listener fills year, month and day, and the submit button refuses to send until these and a
 * nickname are present. A non-empty parsed reply shows a success toast and closes the screen.
 */
package com.zenvitia.nev.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitia.nev.R;
import com.zenvitia.nev.thread.RequestPostThread;
import com.zenvitia.nev.util.ImageUtils;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.NubmerUtils;
import com.zenvitia.nev.util.ToastUtil;
import com.zenvitia.nev.view.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 注册新用户
 */
public class AddInfoActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.iv_circle_touxiang)
	CircleImageView iv_circle_touxiang;

	@ViewInject(R.id.et_nickname)
	EditText et_nickname;

	@ViewInject(R.id.rg_sex)
	RadioGroup rg_sex;

	@ViewInject(R.id.tv_date)
	TextView tv_date;

	@ViewInject(R.id.rl_select_date)
	RelativeLayout rl_select_date;

	@ViewInject(R.id.btn_regist_finish)
	Button btn_regist_finish;

	/**
	 * -1 marks "not picked yet". month holds the picker's 0-based value (0 to 11), not the
	 * calendar month.
	 */
	private int year = -1;
	private int month = -1;
	private int day = -1;

	String uid;
	/**
	 * Non-empty only after an image was resolved and compressed. The failure paths leave it null
	 * or empty, so submit keeps asking for an avatar.
	 */
	private String filePath = null;
	Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addinfo);
		ViewUtils.inject(this);

		initNavigationTitle("完善资料", true);

		rl_select_date.setOnClickListener(this);
		iv_circle_touxiang.setOnClickListener(this);
		btn_regist_finish.setOnClickListener(this);

		uid = getIntent().getStringExtra("uid");

		// This date is only shown as a default: year, month and day stay -1, so submit still
		// requires the user to open the picker.
		tv_date.setText("1990-1-1");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_circle_touxiang:
			ImageUtils.showImagePickDialog(AddInfoActivity.this);
			break;
		case R.id.rl_select_date:
			// 未选日期时从显示的1990-1-1开始
			DatePickerDialog dpd = new DatePickerDialog(this, dateListener,
					year == -1 ? 1990 : year, month == -1 ? 0 : month, day == -1 ? 1 : day);// 参数 year ,month 0-11
			dpd.show();
			break;
		case R.id.btn_regist_finish:
			String username = et_nickname.getText().toString().trim();
			if (TextUtils.isEmpty(filePath)) {
				ToastUtil.toast(context, "请选择头像");
			} else if (TextUtils.isEmpty(username)) {
				ToastUtil.toast(context, "请填写昵称");
			} else if (year == -1 || month == -1 || day == -1) {
				ToastUtil.toast(context, "请选择出生日期");
			} else {
				// The label text of the checked radio button is sent as the gender value.
				int checkedRadioButtonId = rg_sex
						.getCheckedRadioButtonId();
				RadioButton rb_selected = (RadioButton) findViewById(checkedRadioButtonId);
				String gender = rb_selected.getText().toString();
				// The stored month is 0-based, hence the +1. For example, picking 5 March 1990
				// stores month 2, so formatNum receives 3.
				String birthday = year + "-"
						+ NubmerUtils.formatNum(month + 1) + "-"
						+ NubmerUtils.formatNum(day);
				uploadheadimg(uid, username, gender, birthday, filePath);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交注册信息
	 *
	 * @param uid
	 * @param username
	 * @param gender
	 * @param birthday
	 * @param filePath
	 */
	private void uploadheadimg(String uid, String username, String gender,
			String birthday, String filePath) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("username", username);
		params.addBodyParameter("gender", gender);
		params.addBodyParameter("birthday", birthday);
		// The avatar goes as a file part named file0 alongside the text fields.
		params.addBodyParameter("file0", new File(filePath));


		String url = "http://203.0.113.10:81/index.php?m=User&a=allRegister";
		RequestPostThread request = new RequestPostThread(this,
				params, handler, url,loadDialog, 10389);
		request.excute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than a cancel is handled. Both branches below follow the same steps:
		// resolve the path, compress, then preview.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case ImageUtils.REQUEST_CODE_FROM_CAMERA: // 拍照
				// The camera result is read from the static ImageUtils.imageUriFromCamera rather
				// than from the returned intent.
				if (ImageUtils.imageUriFromCamera != null) {
					// 根据imageUriFromCamera的Uri在本地查询该图片
					filePath = ImageUtils.getRealFilePath(this,
							ImageUtils.imageUriFromCamera);
					if (!TextUtils.isEmpty(filePath)) {
						try {
							photo = ImageUtils.compressImage(this, filePath);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							photo = null;
						}
						if (photo != null) {
							iv_circle_touxiang.setImageBitmap(photo);
						} else {
							// Clearing the path stops the submit check from accepting an image
							// that could not be shown.
							filePath = null;
							ToastUtil.toast(context, "获取图片失败");
						}
					} else {
						ToastUtil.toast(context, "获取图片失败");
					}

				}
				break;
			case ImageUtils.REQUEST_CODE_FROM_ALBUM: // 相册
				// Album results carry the picked image's Uri in the returned intent, so both data
				// and its Uri are checked first.
				if (data != null && data.getData() != null) {
					// 根据getData的Uri在本地查询该图片
					filePath = ImageUtils.getRealFilePath(this, data.getData());
					if (!TextUtils.isEmpty(filePath)) {
						try {
							photo = ImageUtils.compressImage(this, filePath);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							photo = null;
						}
						if (photo != null) {
							iv_circle_touxiang.setImageBitmap(photo);
						} else {
							filePath = null;
							ToastUtil.toast(context, "获取图片失败");
						}
					} else {
						ToastUtil.toast(context, "获取图片失败");
					}
				}
				break;

			default:
				break;
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10389:// 提交注册信息
				String json = (String) msg.obj;
				String result = JsonUtils.parseJson(context, json);
				// Registration is treated as accepted whenever JsonUtils.parseJson returns a
				// non-empty string.
				if (!TextUtils.isEmpty(result)) {
					ToastUtil.toast(context, "注册成功");
					finish();
				}
				break;
			}
		};
	};

	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		/**
		 * params：view：该事件关联的组件 params：myyear：当前选择的年 params：monthOfYear:当前选择的月
		 * params：dayOfMonth：当前选择的日
		 */
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			// These assignments replace the -1 markers with real values, after which the date
			// check in onClick passes.
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			// 更新日期
			updateDate();

		}

		// 选择日期后，更新日期显示
		private void updateDate() {
			// 在TextView上显示日期

			tv_date.setText("" + year + "-" + (month + 1) + "-" + day);
		}
	};
}
