/*
 * Builds the personal centre screen: it inflates the layout, sends each row's click to the
 * activity it opens, and loads the user record for the cached uid from the local database. If no
 * record is found, it requests the record from the server, and the reply comes back through the
 * handler under message code 10389. Once a record is in hand, setInterface fills in the avatar,
 * name and points, writes the user's logisticsId into the static UrlConstants.LOGISTICSID, and
 * shows either the cargo row or the express row. The fragment registers with EventBus when its
 * view is created and unregisters when the view is destroyed, so a ModifyEvent fetches the record
 * again.
 */
package com.zenvitia.nev.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.AddressActivity;
import com.zenvitia.nev.activity.InfoCenterActivity;
import com.zenvitia.nev.activity.MyExpressActivity;
import com.zenvitia.nev.activity.SettintActivity;
import com.zenvitia.nev.activity.UserInfoActivity;
import com.zenvitia.nev.activity.zcfh.MyCargoActivityTest;
import com.zenvitia.nev.constant.UrlConstants;
import com.zenvitia.nev.db.UserInfoDao;
import com.zenvitia.nev.module.ModifyEvent;
import com.zenvitia.nev.module.UserInfo;
import com.zenvitia.nev.thread.RequestGetThread;
import com.zenvitia.nev.util.CacheUtils;
import com.zenvitia.nev.util.ImageLoaderUtil;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.NubmerUtils;
import com.zenvitia.nev.util.ParamsUtils;
import com.zenvitia.nev.util.ToastUtil;
import com.zenvitia.nev.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    RelativeLayout rl_personal_info; //个人信息
    RelativeLayout rl_goods; //我的货运
    RelativeLayout rl_express; //我的快递
    RelativeLayout rl_info; //信息中心
    RelativeLayout rl_address; //地址管理
    RelativeLayout rl_setting; //设置
    RelativeLayout rl_share; //分享
    private CircleImageView iv_circle_touxiang; //用户头像
    private TextView tv_nickname; //用户名
    private TextView tv_jifen; //积分
    /**
     * Stays null until the database lookup or a server reply fills it; the click handler and
     * setInterface both check it before use.
     */
    private UserInfo userInfo;
    /**
     * The divider lines are shown and hidden together with their rows, so a hidden row leaves no
     * stray separator.
     */
    private View view_line_light_express;
    private View view_line_light_cargo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_personal,container,false);
        // The check stops a second registration when the view is created again, because greenrobot
        // EventBus refuses to register a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rl_goods = (RelativeLayout) view.findViewById(R.id.rl_goods);
        rl_goods.setOnClickListener(this);
        rl_express = (RelativeLayout) view.findViewById(R.id.rl_express);
        rl_express.setOnClickListener(this);
        rl_info = (RelativeLayout) view.findViewById(R.id.rl_info);
        rl_info.setOnClickListener(this);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
        rl_address.setOnClickListener(this);
        rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        rl_share.setOnClickListener(this);
        rl_personal_info = (RelativeLayout) view.findViewById(R.id.rl_personal_info);
        rl_personal_info.setOnClickListener(this);

        view_line_light_express = view.findViewById(R.id.view_line_light_express);
        view_line_light_cargo = view.findViewById(R.id.view_line_light_cargo);

        iv_circle_touxiang = (CircleImageView) view.findViewById(R.id.iv_circle_touxiang);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_jifen = (TextView) view.findViewById(R.id.tv_jifen);

        UserInfoDao dao = new UserInfoDao(context);
        // The uid comes from CacheUtils and defaults to an empty string, so a missing uid is
        // looked up as "" rather than null.
        userInfo = dao.findUserInfoByUid(CacheUtils.getString(context, "uid", ""));

        // With a local hit the screen is filled at once; otherwise the rows keep their layout
        // defaults until the server reply arrives.
        if (userInfo != null) {
            setInterface();
        } else {
            getUserInfo(CacheUtils.getString(context, "uid", ""));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_personal_info: //个人信息
                // The record goes into the intent as an extra, which compiles only because
                // UserInfo is Serializable or Parcelable.
                if (userInfo != null) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("userInfo", userInfo);
                    startActivity(intent);
                } else {
                    ToastUtil.toast(context, "获取用户信息失败");
                }
                break;

            case R.id.rl_goods: //我的货运
                // The intent variable declared here is scoped to the whole switch, so the later
                // cases assign to it instead of declaring it again. Ids with no case, such as
                // rl_share, reach default and do nothing.
                Intent intent = new Intent(getActivity(), MyCargoActivityTest.class);
                startActivity(intent);
                break;

            case R.id.rl_express: //我的快递
                intent = new Intent(getActivity(), MyExpressActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_info: //信息中心
                intent = new Intent(getActivity(), InfoCenterActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_address: //地址管理
                intent = new Intent(getActivity(), AddressActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_setting: //设置
                intent = new Intent(getActivity(), SettintActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment, so handleMessage and the view updates in setInterface run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Matches the code that getUserInfo passes to RequestGetThread.
                case 10389: //请求用户信息
                    String json = (String) msg.obj;
                    String result = JsonUtils.parseJson(context, json);
                    // An empty result or "00" from JsonUtils.parseJson counts as no data, and the
                    // current userInfo is left as it is.
                    if (!TextUtils.isEmpty(result) && !"00".equals(result)) {
                        // The field is assigned before the null check, so a parse that yields null
                        // also clears the record used by later clicks.
                        userInfo = JSON.parseObject(result, UserInfo.class);
                        if (userInfo != null) {
                            setInterface();
                            // Saving the record lets the next onCreateView find it locally and
                            // skip the request.
                            UserInfoDao dao = new UserInfoDao(context);
                            dao.saveUserInfo(userInfo);

                            if ("0".equals(userInfo.getLogisticsId())) {
                                UrlConstants.LOGISTICSID = "0";
                            } else {
                                UrlConstants.LOGISTICSID = userInfo.getLogisticsId();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 界面数据
     */
    private void setInterface() {
        if (userInfo != null) {
            if ("0".equals(userInfo.getLogisticsId())) {
                UrlConstants.LOGISTICSID = "0";
            } else {
                UrlConstants.LOGISTICSID = userInfo.getLogisticsId();
            }

            // The birthday is replaced in place with its formatted form. In the handler this runs
            // before saveUserInfo, so the database copy and the extra sent to UserInfoActivity
            // both hold the formatted value.
            userInfo.setBirthday(NubmerUtils.formatDate(userInfo.getBirthday()));

            // The row that does not apply is hidden, so a change of logisticsId swaps the rows.
            if (!"0".equals(userInfo.getLogisticsId())) {
                // A logisticsId of "0" shows the cargo row; any other value, null included (since
                // "0".equals(null) is false), shows the express row.
                rl_express.setVisibility(View.VISIBLE);
                view_line_light_express.setVisibility(View.VISIBLE);
                rl_goods.setVisibility(View.GONE);
                view_line_light_cargo.setVisibility(View.GONE);
            } else {
                rl_goods.setVisibility(View.VISIBLE);
                view_line_light_cargo.setVisibility(View.VISIBLE);
                rl_express.setVisibility(View.GONE);
                view_line_light_express.setVisibility(View.GONE);
            }

            // The avatar loads from the logo URL, with the default avatar drawable as the fallback
            // image.
            ImageLoaderUtil.loadimg(userInfo.getLogo(), iv_circle_touxiang, R.drawable.dlzc_zczh_wszl_touxiang);
            tv_nickname.setText(userInfo.getUserName());
            // For example, an integral of 120 is shown as "积分:120".
            tv_jifen.setText("积分:" + userInfo.getIntegral());
        }
    }

    private void getUserInfo(String uid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        // ParamsUtils.jointParams adds the uid map to the URL as query parameters.
        String url = "http://203.0.113.10:81/index.php?m=User&a=getUser" + ParamsUtils.jointParams(map);
        // The thread posts its reply to handler with code 10389, which handleMessage parses.
        RequestGetThread prt = new RequestGetThread(context, handler, url, 10389);
        prt.excute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so ModifyEvents stop reaching this fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更改数据后通知
     *
     * @param event
     */
    public void onEventMainThread(ModifyEvent event) {
        // Always fetches from the server and not the local database, so edits made elsewhere show
        // up here; the reply also overwrites the saved record.
        getUserInfo(CacheUtils.getString(context, "uid", ""));
    }
}
