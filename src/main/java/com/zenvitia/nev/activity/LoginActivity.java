/*
 * Handles phone-and-password sign-in. onCreate injects the views, wires the click listeners and
 * pre-fills the phone field from the cached "tel" value. The login button checks both fields, then
 * posts them with the cached registerId through RequestPostThread, passing this handler and the
 * code 10389. The handler hands the JSON string for that code to loginOrAddInfo, which branches on
 * resultCode. "00" caches uid, tel and psd and opens MainActivity, "99" may route to
 * AddInfoActivity, and anything else shows the server message. tel and psd are kept as fields
 * between the click and the reply so the success branch can cache them.
 */
package com.zenvitia.nev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitia.nev.R;
import com.zenvitia.nev.thread.RequestPostThread;
import com.zenvitia.nev.util.CacheUtils;
import com.zenvitia.nev.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Set on each login click and read again in loginOrAddInfo, so they hold the trimmed values
     * that were sent, not whatever the fields contain when the reply arrives.
     */
    String tel;
    String psd;

    @ViewInject(R.id.tv_register)
    TextView tv_register;

    @ViewInject(R.id.tv_forget_password)
    TextView tv_forget_password;

    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_password)
    EditText et_password;
    @ViewInject(R.id.btn_login)
    Button btn_login;

    @ViewInject(R.id.iv_weixin_login)
    ImageView iv_weixin_login;

    @ViewInject(R.id.iv_qq_login)
    ImageView iv_qq_login;

    @ViewInject(R.id.iv_weibo_login)
    ImageView iv_weibo_login;


    /**
     * Only what 10389 is handled, matching the code given to RequestPostThread in login; obj is
     * cast to String unchecked, so any sender using that code must put a String there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10389:
                    String json = (String) msg.obj;

                    loginOrAddInfo(json);

                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must run after setContentView so the annotated fields resolve to views in
        // activity_login; before it they are null and the listener calls below would throw.
        ViewUtils.inject(this);
        initNavigationTitle("登录", true);

        tv_register.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        iv_qq_login.setOnClickListener(this);
        iv_weixin_login.setOnClickListener(this);
        iv_weibo_login.setOnClickListener(this);

        // "tel" is written by the success branch of loginOrAddInfo, so after one successful login
        // the phone is pre-filled; the empty default leaves the field untouched.
        String phone = CacheUtils.getString(context, "tel", "");
        if(!TextUtils.isEmpty(phone)){
            et_phone.setText(phone);
        }


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_register:
                Intent intent = new Intent(this, RegistActivity.class);
                startActivity(intent);
                break;


            case R.id.tv_forget_password:

                Intent retrieveIntent = new Intent(this, RetrievePsdActivity.class);
                startActivity(retrieveIntent);
                break;

            case R.id.btn_login:

                // Both values are trimmed, so input of only spaces counts as empty and is rejected
                // below.
                tel = et_phone.getText().toString().trim();
                psd = et_password.getText().toString().trim();

                // break leaves the switch, so an empty phone is reported before the password is
                // checked and no request is sent.
                if (TextUtils.isEmpty(tel)) {

                    ToastUtil.toast(context,"用户名不能为空");
                    break;
                }
                if (TextUtils.isEmpty(psd)) {

                    ToastUtil.toast(context, "密码不能为空");
                    break;
                }

                login(tel,psd);

                break;

            case R.id.iv_weixin_login:
                Toast.makeText(this, "暂未开通第三方登录", Toast.LENGTH_SHORT).show();
                break;

            case R.id.iv_qq_login:
                Toast.makeText(this, "暂未开通第三方登录", Toast.LENGTH_SHORT).show();
                break;

            case R.id.iv_weibo_login:
                Toast.makeText(this, "暂未开通第三方登录", Toast.LENGTH_SHORT).show();
                break;


            default:
                break;
        }

    }



    private void login(String tel,String password){

        RequestParams params = new RequestParams();
        params.addBodyParameter("tel",tel);
        params.addBodyParameter("password",password);
        // The cache default is "", so the registerId parameter is always sent, empty when nothing
        // stored it.
        params.addBodyParameter("registerId", CacheUtils.getString(context, "registerId",""));
        System.out.println("---registerId---" + CacheUtils.getString(context, "registerId",""));


        String url = "http://203.0.113.10:81/index.php?m=User&a=login";
        // 10389 is the message code the handler switches on; loadDialog comes from BaseActivity
        // and is passed to the thread.
        RequestPostThread request = new RequestPostThread(LoginActivity.this,params,handler,url,loadDialog,10389);
        request.excute();
    }

    private void loginOrAddInfo(String json){

        // Each stays null if the JSON fails to parse or its key is missing, since getString throws
        // and the catch only logs; keys read before the failure keep their values, and every
        // branch below copes with null.
        String resultCode = null;
        String resultDesc = null;
        String resultObj = null;

        try {
            JSONObject jsonObject = new JSONObject(json);

            resultCode = jsonObject.getString("resultCode");
            resultDesc = jsonObject.getString("resultDesc");
            resultObj = jsonObject.getString("resultObj");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Success needs both code "00" and a non-empty resultObj; for example "00" with an empty
        // resultObj skips the "99" test and reaches the final else, which toasts resultDesc.
        if("00".equals(resultCode)&&!TextUtils.isEmpty(resultObj)){    //登录成功

            String uid = null;

            try {
                uid = new JSONObject(resultObj).getString("uid");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without a uid nothing is cached and the screen stays open with no message shown.
            if(!TextUtils.isEmpty(uid)){
                CacheUtils.putString(context, "uid", uid);
                //保存手机号和密码
                CacheUtils.putString(context,"tel",tel);
                CacheUtils.putString(context,"psd",psd);

                // finish removes the login screen, so Back from MainActivity does not return here.
                Intent intent = new Intent(context,MainActivity.class);
                startActivity(intent);
                finish();
            }

        }else if("99".equals(resultCode)){  //补填个人信息

            // For code "99", only a "noall" value of exactly "no" opens AddInfoActivity; any other
            // value, or an empty resultObj, just shows resultDesc when it is non-empty.
            if(!TextUtils.isEmpty(resultObj)){

                String is_all = null;
                String uid = null;

                try {

                    JSONObject jsonObject = new JSONObject(resultObj);

                    is_all = jsonObject.getString("noall");
                    uid = jsonObject.getString("uid");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(!TextUtils.isEmpty(is_all)&&"no".equals(is_all)){
                    ToastUtil.toast(context, "请完善个人信息以后重新登录");
                    // This screen is not finished, so the user comes back here after
                    // AddInfoActivity; uid is null if "noall" parsed but the "uid" key was
                    // missing.
                    Intent intent = new Intent(context,AddInfoActivity.class);
                    intent.putExtra("uid",uid);
                    startActivity(intent);

                }else{

                    if(!TextUtils.isEmpty(resultDesc)){
                        ToastUtil.toast(context, resultDesc);

                    }
                }

            }else{

                if(!TextUtils.isEmpty(resultDesc)){
                    ToastUtil.toast(context, resultDesc);
                }

            }

        }else{  //登录失败
            // Falls back to a generic server-error text when resultDesc is null or empty, for
            // example when the response was not valid JSON.
            ToastUtil.toast(context, TextUtils.isEmpty(resultDesc) ? "服务器错误" : resultDesc);
        }

    }

}
