/*
 * Hosts the four main tabs as fragments inside rl_main_content and fetches the current user's
 * profile on start. onCreate shows tab 0, then getUserInfo sends a GET carrying the cached uid
 * with the code 10389. The handler parses the reply through JsonUtils, stores the resulting
 * UserInfo via UserInfoDao and copies its logistics id into the static UrlConstants.LOGISTICSID.
 * RadioGroup checks map to setTabSelection, which creates each fragment on first use and
 * afterwards only hides and shows it. The Back key opens an exit confirmation dialog.
 */
package com.zenvitia.nev.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.zenvitia.nev.R;
import com.zenvitia.nev.constant.UrlConstants;
import com.zenvitia.nev.db.UserInfoDao;
import com.zenvitia.nev.fragment.DCZSFragment;
import com.zenvitia.nev.fragment.ExpressAcceptFragment;
import com.zenvitia.nev.fragment.PersonalFragment;
import com.zenvitia.nev.fragment.ZCFHFragment;
import com.zenvitia.nev.module.UserInfo;
import com.zenvitia.nev.thread.RequestGetThread;
import com.zenvitia.nev.util.CacheUtils;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.ParamsUtils;
import com.zenvitia.nev.view.AlertDialog;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	private RadioGroup rg_main;

	/**
	 * Each stays null until its tab is first chosen and then keeps its state, since later switches
	 * only hide and show it.
	 */
	private DCZSFragment dczsFragment;
	private ZCFHFragment zcfhFragment;
	private ExpressAcceptFragment wlqdFragment;
	private PersonalFragment grzxFragment;
	private FragmentManager fragmentManager;
	
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			
			case 10389:
				
				String json = (String) msg.obj;
				
				// JsonUtils.parseJson yields a string; an empty result or "00" is skipped,
				// anything else is parsed into a UserInfo.
				String result = JsonUtils.parseJson(context,json);
				
				if(!TextUtils.isEmpty(result)&&!"00".equals(result)){
					
					UserInfo userInfo = JSON.parseObject(result, UserInfo.class);
					
					if(userInfo!=null){
						// The profile is written to the local database on every successful fetch,
						// i.e. each time this activity is created.
						UserInfoDao dao = new UserInfoDao(context);
						dao.saveUserInfo(userInfo);
						
						if("0".equals(userInfo.getLogisticsId())){
							UrlConstants.LOGISTICSID = "0";
						}else{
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//UMeng自动更新
		UmengUpdateAgent.update(this);

		rg_main = (RadioGroup) findViewById(R.id.rg_main);
		rg_main.setOnCheckedChangeListener(this);
		
		fragmentManager = getSupportFragmentManager();
		// fragmentManager must already be assigned here, because setTabSelection begins a
		// transaction on it.
		setTabSelection(0);
		
		getUserInfo();
	}
	
	/**
	 * 获取用户信息
	 */
	private void getUserInfo(){
		
		Map<String,String> map = new HashMap<String, String>();
		// With no cached uid the value is empty and the request is still sent;
		// ParamsUtils.jointParams appends the map to the URL.
		map.put("uid", CacheUtils.getString(context, "uid", ""));
		
		
		String url = "http://203.0.113.10:81/index.php?m=User&a=getUser" + ParamsUtils.jointParams(map);
		// Uses the same code 10389 that the handler switches on.
		RequestGetThread prt = new RequestGetThread(context,handler, url, 10389);
		prt.excute();
		
		
	}

	public void setTabSelection(int index) {

		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Indices 0 to 3 match the radio buttons in onCheckedChanged; any other index adds
		// nothing, and after hideFragments leaves the content area empty.
		switch (index) {
		
		case 0:
			// The first visit adds the fragment to the container and later visits show the
			// existing instance, so each tab is created at most once per activity instance.
			if (dczsFragment == null) {
				dczsFragment = new DCZSFragment();
				transaction.add(R.id.rl_main_content, dczsFragment);
			} else {
				transaction.show(dczsFragment);
			}
			break;
		case 1:
			if (zcfhFragment == null) {
				zcfhFragment = new ZCFHFragment();
				transaction.add(R.id.rl_main_content, zcfhFragment);
			} else {
				transaction.show(zcfhFragment);
			}
			break;
		
		case 2:
			if (wlqdFragment == null) {
				wlqdFragment = new ExpressAcceptFragment();
				transaction.add(R.id.rl_main_content, wlqdFragment);
			} else {
				transaction.show(wlqdFragment);
			}
			break;
		case 3:
			if (grzxFragment == null) {
				grzxFragment = new PersonalFragment();
				transaction.add(R.id.rl_main_content, grzxFragment);
			} else {
				transaction.show(grzxFragment);
			}
			break;
		}
		// commitAllowingStateLoss lets the commit run even after state was saved, at the cost that
		// this tab change can be lost when the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (dczsFragment != null) {
			transaction.hide(dczsFragment);
		}
		if (zcfhFragment != null) {
			transaction.hide(zcfhFragment);
		}
		if (grzxFragment != null) {
			transaction.hide(grzxFragment);
		}
		if (wlqdFragment != null) {
			transaction.hide(wlqdFragment);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_main_dczs:
			setTabSelection(0);
			break;
		case R.id.rb_main_zcfh:
			setTabSelection(1);
			break;
		case R.id.rb_main_wlqd:
			setTabSelection(2);
			break;
		case R.id.rb_main_grzx:  // 个人中心
			setTabSelection(3);
			break;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) { // 捕捉返回键，弹出退出确认框

		// Only Back opens the dialog; confirming calls finish and cancelling does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			new AlertDialog(context).builder()
					.setTitle("退出").setMsg("您将要退出该应用，确定退出？")
					.setPositiveButton("确认退出", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					})
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
		}
		return false;
	}

}
