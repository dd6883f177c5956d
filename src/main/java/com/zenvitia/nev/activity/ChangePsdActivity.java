/*
 * Resets the password for the user whose uid arrives in the intent extra "uid". Tapping finish
 * checks that both entries are non-empty and equal, then POSTs the uid and both entries. The
 * handler's 10389 branch shows a success toast and closes the screen when the parsed reply is
 * non-empty; otherwise the screen stays open.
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
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ChangePsdActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.btn_finish)
    Button btn_finish;
    @ViewInject(R.id.et_psd_first)
    EditText et_psd_first;
    @ViewInject(R.id.et_psd_second)
    EditText et_psd_second;
    /**
     * Read once in onCreate. It is null if the caller sent no "uid" extra.
     */
    private String uid;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                case 10389:
                    String json = (String) msg.obj;
                    String result = JsonUtils.parseJson(context,json);
                    if (!TextUtils.isEmpty(result)){
                       ToastUtil.toast(context,"重置密码成功");
                        finish();
                    }
                    break;
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected ids must exist in the activity_retrievepsd layout, since that is the layout
        // set here.
        setContentView(R.layout.activity_retrievepsd);
        ViewUtils.inject(this);

        initNavigationTitle("重置密码", true);
        btn_finish.setOnClickListener(this);
        uid = getIntent().getStringExtra("uid");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_finish:
                String first_psd = et_psd_first.getText().toString().trim();
                String second_psd = et_psd_second.getText().toString().trim();
                // Entries are trimmed first. Spaces-only input counts as empty, and leading or
                // trailing spaces are never part of the password sent.
                if (TextUtils.isEmpty(first_psd)||TextUtils.isEmpty(second_psd)){
                    ToastUtil.toast(context,"密码不能为空");
                    return;
                }
                // The comparison is case-sensitive, so "Abc" and "abc" are rejected as different.
                if (!first_psd.equals(second_psd)){
                    ToastUtil.toast(context,"密码输入不一致");
                    return;
                }
                changePsd(uid,first_psd,second_psd);
                break;
        }
    }

    private void changePsd(String uid, String password1, String password2){
        String url = "http://203.0.113.10:81/index.php?m=User&a=updatePass";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("password1",password1);
        // Both fields hold equal values by this point, but the server still receives them as two
        // separate parameters.
        params.addBodyParameter("password2",password2);
        RequestPostThread prt = new RequestPostThread(context, params, handler,url, loadDialog, 10389);
        prt.excute();
    }
}
