/*
 * Drives the settings menu: five rows each open a screen, and the exit button asks for
 * confirmation before logging out. Logging out blanks the saved password, finishes the activities
 * tracked by ActivityCollector and starts LoginActivity.
 */
package com.zenvitia.nev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvitia.nev.R;
import com.zenvitia.nev.util.ActivityCollector;
import com.zenvitia.nev.util.CacheUtils;
import com.zenvitia.nev.view.AlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SettintActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.rl_gywm)
	RelativeLayout rl_gywm;
	@ViewInject(R.id.rl_bbgx)
	RelativeLayout rl_bbgx;
	@ViewInject(R.id.rl_yhfk)
	RelativeLayout rl_yhfk;
	@ViewInject(R.id.rl_xgmm)
	RelativeLayout rl_xgmm;
	@ViewInject(R.id.rl_xxtx)
	RelativeLayout rl_xxtx;
	@ViewInject(R.id.btn_exit)
	Button btn_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);
		initNavigationTitle("设置", true);
		rl_gywm.setOnClickListener(this);
		rl_bbgx.setOnClickListener(this);
		rl_yhfk.setOnClickListener(this);
		rl_xgmm.setOnClickListener(this);
		rl_xxtx.setOnClickListener(this);
		// The exit button has its own listener rather than the activity's onClick, so it needs no
		// case in the switch.
		btn_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog(context).builder()
						.setTitle("退出登录").setMsg("您将要退出该帐号登录，确定退出？")
						.setPositiveButton("确认退出", new View.OnClickListener() {
							public void onClick(View v) {
								exit();
							}
						}).setNegativeButton("取消", new View.OnClickListener() {

							// Cancel does nothing beyond what the dialog itself does.
							@Override
							public void onClick(View v) {

							}
						}).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The matching case fills in this intent, and it is started once after the switch.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_gywm:
			intent.setClass(this, AboutUsActivity.class);
			break;
		case R.id.rl_bbgx:
			intent.setClass(this, VUpdateActivity.class);
			break;
		case R.id.rl_yhfk:
			intent.setClass(this, UserFeedbackActivity.class);
			break;
		case R.id.rl_xxtx:
			intent.setClass(this, InfoRemindActivity.class);
			break;
		case R.id.rl_xgmm:
			intent.setClass(this, ChangePsdActivity.class);
			// Passes the cached uid, the same extra that the password-retrieval flow gets from the
			// server reply.
			intent.putExtra("uid", CacheUtils.getString(context, "uid", ""));
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	private void exit() {
		// Only the stored password is blanked; the cached uid is left in place.
		CacheUtils.putString(context, "psd", "");
		// Tracked activities are finished before login starts, so Back from login does not lead
		// into them.
		ActivityCollector.finishAll();
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
	}
}
