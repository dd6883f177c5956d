/*
 * Replaces the user's phone number after checking an SMS code. Tapping get-code validates the
 * number, requests a code by GET, disables the button and starts a 60-second TimeCount that
 * relabels the button each second. The handler's 20389 branch stops the countdown early and
 * re-enables the button. Tapping finish validates the number and the code, then POSTs them with
 * the cached uid. On success under 10340, the number goes back to the caller through setResult and
 * the screen closes.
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
import com.zenvitia.nev.util.CacheUtils;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.ParamsUtils;
import com.zenvitia.nev.util.RegexUtil;
import com.zenvitia.nev.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.et_code)
    EditText et_code;
    @ViewInject(R.id.et_new_phone)
    EditText et_new_phone;
    @ViewInject(R.id.btn_finish)
    Button btn_finish;
    @ViewInject(R.id.btn_get_code)
    Button btn_get_code;

    /**
     * Created in onCreate and cancelled in onDestroy, so no tick touches the views after the
     * activity is destroyed.
     */
    private TimeCount timeCount;
    /**
     * Holds the last trimmed number read by either button. The success branch returns the value
     * stored when finish was tapped.
     */
    private String phone;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 10389:
                    String json = (String) msg.obj;
                    String result = JsonUtils.parseJson(context,json);
                    if (!TextUtils.isEmpty(result)){
                        ToastUtil.toast(context,"验证码将稍后发送到您的手机");
                    }
                    break;
                case 20389:
                    // onFinish is called directly to relabel and re-enable the button at once.
                    // cancel then stops any further ticks.
                    timeCount.onFinish();
                    timeCount.cancel();
                    setBtnClickable();
                    btn_get_code.setText("重新获取");
                    break;
                case 10340:
                    json = (String) msg.obj;
                    result = JsonUtils.parseJson(context,json);
                    if (!TextUtils.isEmpty(result)){
                        ToastUtil.toast(context,"修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("phone",phone);
                        // The caller receives the new number in the "phone" extra with result code
                        // 10389.
                        setResult(10389,intent);
                        finish();

                    }
                    break;
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ViewUtils.inject(this);

        initNavigationTitle("修改手机号", true);
        btn_get_code.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        // 60000 ms total with a 1000 ms interval gives about sixty onTick calls before onFinish.
        timeCount = new TimeCount(60000, 1000);//构造CountDownTimer对象
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeCount.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.btn_get_code:
                phone = et_new_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    ToastUtil.toast(context,"手机号码不能为空");
                    return;
                }

                // The empty check runs first, so RegexUtil.matchPhone only ever sees a non-empty
                // string.
                if (!RegexUtil.matchPhone(phone)) {
                    ToastUtil.toast(context, "手机号码格式不正确");
                    return;
                }
                normalRegisNow(phone);
                // The button is disabled as soon as the request is sent, so repeated taps cannot
                // send another code request during the countdown.
                setBtnUnClickable();
                timeCount.start();
                break;
            case R.id.btn_finish:
                phone = et_new_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    ToastUtil.toast(context,"手机号码不能为空");
                    return;
                }
                if (!RegexUtil.matchPhone(phone)) {
                    ToastUtil.toast(context, "手机号码格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(code)){
                    ToastUtil.toast(context,"验证码不能为空");
                    return;
                }
                // The number is validated again here because it may have been edited after the
                // code was requested.
                changePhone(phone,code);
                break;
        }
    }

    private void changePhone(String tel, String code){
        String url = "http://203.0.113.10:81/index.php?m=User&a=updateTel";
        RequestParams params = new RequestParams();
        // The uid comes from the cache with "" as the default, so a missing login still sends an
        // empty field.
        params.addBodyParameter("uid",CacheUtils.getString(context,"uid",""));
        params.addBodyParameter("tel",tel);
        params.addBodyParameter("code",code);
        RequestPostThread prt = new RequestPostThread(context, params, handler,url, loadDialog,10340);
        prt.excute();
    }

    private void normalRegisNow(String phone){
        Map<String,String> map = new HashMap<>();
        map.put("tel",phone);
        String url = "http://203.0.113.10:81/index.php?m=User&a=getcode"+ParamsUtils.jointParams(map);
        // Unlike the other requests, this thread gets a second code, 20389. The handler's branch
        // for that code resets the countdown.
        RequestGetThread prt = new RequestGetThread(context, handler, url,loadDialog, 10389, 20389);
        prt.excute();

    }

    private void setBtnUnClickable(){
        btn_get_code.setClickable(false);
        btn_get_code.setBackgroundResource(R.drawable.shape_rect_btn_pressed);
    }
    private void setBtnClickable(){
        btn_get_code.setClickable(true);
        btn_get_code.setBackgroundResource(R.drawable.selector_btn);
    }


    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            btn_get_code.setClickable(true);
            // Runs both on normal expiry and when the 20389 branch calls it directly, leaving the
            // button enabled with the "重新获取" label.
            btn_get_code.setText("重新获取");
            setBtnClickable();

        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            setBtnUnClickable();
            // Integer division truncates. For example, 45300 ms remaining shows "45秒后重试".
            btn_get_code.setText(millisUntilFinished /1000 + "秒后重试");
        }
    }
}
