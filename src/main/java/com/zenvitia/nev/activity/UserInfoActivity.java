/*
 * Shows the user's profile, passed in through the "userInfo" intent extra, and lets the user
 * change the avatar, nickname, gender and birthday, then sends them in one multipart POST.
 * onCreate fills the views from that object. Picker dialogs and activity results write only to the
 * views and to the year, month, day and filePath fields. Tapping the right-hand title button
 * compares these against the original object and, if anything differs, calls uploadheadimg, which
 * runs a RequestPostThread with code 10389. The answer comes back to handler under the same code,
 * which shows a toast and posts a ModifyEvent on the default EventBus.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitia.nev.R;
import com.zenvitia.nev.inter.OnClickRightTV;
import com.zenvitia.nev.module.ModifyEvent;
import com.zenvitia.nev.module.UserInfo;
import com.zenvitia.nev.thread.RequestPostThread;
import com.zenvitia.nev.util.CacheUtils;
import com.zenvitia.nev.util.ImageLoaderUtil;
import com.zenvitia.nev.util.ImageUtils;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.NubmerUtils;
import com.zenvitia.nev.util.ToastUtil;
import com.zenvitia.nev.view.ActionSheetDialog;
import com.zenvitia.nev.view.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 用户中心
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_circle_touxiang)
    CircleImageView iv_circle_touxiang;
    @ViewInject(R.id.rl_phone)
    RelativeLayout rl_phone;

    @ViewInject(R.id.rl_birthday)
    RelativeLayout rl_birthday;

    /**
     * Shows the mobile number, not the nickname; both setInterface and a returned phone change set
     * it.
     */
    @ViewInject(R.id.tv_username)
    TextView tv_username;

    @ViewInject(R.id.tv_phone)
    TextView tv_phone;

    @ViewInject(R.id.rl_sex)
    RelativeLayout rl_sex;

    @ViewInject(R.id.et_nickname)
    EditText et_nickname;

    /**
     * Bound to the tv_sex view; its text is both what is displayed and the gender value sent on
     * save, and the action sheet sets it to 男 or 女.
     */
    @ViewInject(R.id.tv_sex)
    TextView tv_gender;
    @ViewInject(R.id.tv_birthday)
    TextView tv_birthday;

    /**
     * Original profile from the intent; the click handler compares edits against it, and
     * uploadheadimg falls back to its username and birthday.
     */
    private UserInfo userInfo;

    /**
     * -1 means no date has been picked; onDateSet sets all three together, so they are either all
     * -1 or all set. month keeps the zero-based value DatePicker delivers.
     */
    private int year = -1;
    private int month = -1;
    private int day = -1;
    /**
     * Compressed preview of the chosen picture; it is only shown in the avatar view, and the
     * upload uses filePath instead.
     */
    Bitmap photo = null;
    /**
     * Path of the chosen avatar image; null or empty means no new avatar, and it is reset to null
     * when the image can't be decoded.
     */
    private String filePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Runs after setContentView so the annotated fields are looked up in the inflated layout;
        // the listener calls below need those fields.
        ViewUtils.inject(this);
        initNavigationTitleAndRightTV("个人信息", true, "确定", new OnClickRightTV() {

            @Override
            public void click() {

                final String nickName = et_nickname.getText().toString().trim();
                final String gender = tv_gender.getText().toString().trim();
                String birthday = "";
                boolean no_modify_birthday = false;
                if (year == -1 && month == -1 && day == -1) {
                    no_modify_birthday = true;
                }
                // Counts as unchanged only when there is no new picture, the nickname and gender
                // text equal the originals, and no date was picked; e.g. changing only the gender
                // from 男 to 女 skips the toast and uploads.
                if (TextUtils.isEmpty(filePath) && nickName.equals(userInfo.getUserName()) && gender.equals(userInfo.getGender()) && no_modify_birthday) {
                    ToastUtil.toast(context, "您没有修改任何内容");
                } else {

                    // Built even when no date was picked, in which case it comes from the -1
                    // defaults and uploadheadimg recognises that string and keeps the old
                    // birthday; month + 1 turns the zero-based month into a calendar month.
                    birthday = new StringBuilder(String.valueOf(year)).append("-")
                            .append(NubmerUtils.formatNum(month + 1)).append("-")
                            .append(NubmerUtils.formatNum(day)).toString();
                    // The uid is read from cached storage under key "uid", defaulting to "", not
                    // from userInfo.
                    uploadheadimg(CacheUtils.getString(context, "uid", ""), nickName,
                            gender, birthday, filePath);

                }
            }
        });
        rl_sex.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        iv_circle_touxiang.setOnClickListener(this);
        // setInterface needs this object and leaves the views empty when the extra is missing.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        setInterface();

    }

    /**
     * =====修改个人信息====
     * 生日未修改时（"-1-00--01"）沿用原有生日
     */
    private void uploadheadimg(String uid, String username,
                               String gender, String birthday, String filePath) {
        // An empty nickname is replaced by the original one, so the request always carries a
        // username.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        if (!TextUtils.isEmpty(username)) {
            params.addBodyParameter("username", username);
        } else {
            params.addBodyParameter("username", userInfo.getUserName());
        }
        params.addBodyParameter("gender", gender);
        if (!"-1-00--01".equals(birthday)) {
            params.addBodyParameter("birthday", birthday);
        } else {
            params.addBodyParameter("birthday", userInfo.getBirthday());
        }

        // The avatar goes as a file part named file0, and only when a new picture was chosen.
        if (!TextUtils.isEmpty(filePath)) {
            params.addBodyParameter("file0", new File(filePath));
        }

        String url = "http://203.0.113.10:81/index.php?m=User&a=allRegister";
        // 10389 is the code the thread reports back with; handler matches on the same value.
        RequestPostThread request = new RequestPostThread(this, params, handler, url, loadDialog, 10389);
        request.excute();
    }

    private void setInterface() {

        if (userInfo != null) {
            // The reformatted birthday is stored back into userInfo, so the fallback in
            // uploadheadimg sends this formatted value; the avatar loads from the logo URL with
            // the default head drawable as placeholder.
            userInfo.setBirthday(NubmerUtils.formatDate(userInfo.getBirthday()));
            ImageLoaderUtil.loadimg(userInfo.getLogo(), iv_circle_touxiang, R.drawable.dlzc_zczh_wszl_touxiang);
            tv_username.setText(userInfo.getMobliePhone());
            et_nickname.setText(userInfo.getUserName());
            tv_gender.setText(userInfo.getGender());
            tv_birthday.setText(userInfo.getBirthday());
            tv_phone.setText(userInfo.getMobliePhone());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_circle_touxiang:// 选择头像
                // The chosen image comes back through onActivityResult under the camera or album
                // request code.
                ImageUtils.showImagePickDialog(this);
                break;
            case R.id.rl_sex:
                // Each item only changes the gender text; the value is read back from tv_gender
                // when saving.
                new ActionSheetDialog(this).builder()
                        .setTitle("请选择性别").setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tv_gender.setText("男");
                                    }
                                })
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tv_gender.setText("女");
                                    }
                                }).show();
                break;
            case R.id.rl_birthday:
                // Picks go to dateListener, which fills year, month and day.
                DatePickerDialog dpd = new DatePickerDialog(context, dateListener, 1990, 1, 1);
                dpd.show();
                break;
            case R.id.rl_phone:
                Intent intent = new Intent(this, ChangePhoneActivity.class);
                // A new phone number is expected back with result code 10389 and a "phone" extra,
                // which onActivityResult handles.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; result code 10389 means a new phone number, and any other
        // code is treated as an image pick chosen by requestCode.
        if (resultCode != RESULT_CANCELED) {
            if (resultCode == 10389) {
                String phone = data.getStringExtra("phone");
                tv_phone.setText(phone);
                tv_username.setText(phone);
                // Stored in userInfo as well, so the in-memory profile matches the views.
                userInfo.setMobliePhone(phone);
            } else {
                switch (requestCode) {
                    // Camera capture. The photo location is read from the static
                    // ImageUtils.imageUriFromCamera, not from the returned Intent.
                    case ImageUtils.REQUEST_CODE_FROM_CAMERA:
                        /** 拍照成功 */
                        if (ImageUtils.imageUriFromCamera != null) {
                            filePath = ImageUtils.getRealFilePath(this,
                                    ImageUtils.imageUriFromCamera);
                            // An empty path means the Uri could not be mapped to a file, so only
                            // the toast is shown and no picture is uploaded.
                            if (!TextUtils.isEmpty(filePath)) {
                                try {
                                    // filePath is set before compressing, so it is what gets
                                    // uploaded; it is cleared again when the picture can't be
                                    // read. The bitmap is only for the preview.
                                    photo = ImageUtils
                                            .compressImage(this, filePath);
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
                    case ImageUtils.REQUEST_CODE_FROM_ALBUM:
                        /** 选择图片成功 */
                        if (data != null && data.getData() != null) {
                            filePath = ImageUtils.getRealFilePath(this, data.getData());
                            if (!TextUtils.isEmpty(filePath)) {
                                try {
                                    photo = ImageUtils
                                            .compressImage(this, filePath);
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
    }

    /**
     * Created on the main thread, so the POST result arrives there and the toast and EventBus post
     * run on the UI thread; a non-empty parseJson result counts as success, and nothing is shown
     * here for an empty one.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10389:
                    String json = (String) msg.obj;
                    String result = JsonUtils.parseJson(context, json);
                    if (!TextUtils.isEmpty(result)) {
                        ToastUtil.toast(context, "修改成功");
                        // Tells subscribers elsewhere that the profile changed.
                        EventBus.getDefault().post(new ModifyEvent());
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handles picks from the birthday dialog; it only updates fields and the label, and nothing is
     * sent until the title button is pressed.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        /**params：view：该事件关联的组件
         * params：myyear:当前选择的年
         * params：monthOfYear:当前选择的月
         * params：dayOfMonth：当前选择的日
         */
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;
            updateDate();
        }

        private void updateDate() {
            // Shows the date without padding, e.g. year 1990, month index 4, day 7 gives 1990-5-7;
            // the string sent on save is built separately in the click handler.
            tv_birthday.setText(new StringBuilder().append(year).append("-")
                    .append(month + 1).append("-").append(day));
        }
    };

}
