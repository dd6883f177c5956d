/*
 * Switches push notifications on or off. The checkbox starts checked when JPush is not stopped.
 * Toggling it resumes or stops push through the application context and stores the new state in
 * CacheUtils.
 */
package com.zenvitia.nev.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.zenvitia.nev.R;
import com.zenvitia.nev.util.CacheUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class InfoRemindActivity extends BaseActivity {

	@ViewInject(R.id.cb_info_remind)
	CheckBox cb_info_remind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_remind);
		ViewUtils.inject(context);
		initNavigationTitle("消息提醒", true);

		boolean is_stoped = JPushInterface.isPushStopped(context);
		// Checked means push is running, so the box shows the inverse of the stopped flag.
		cb_info_remind.setChecked(!is_stoped);
		CacheUtils.putBoolean(context, "", !is_stoped);

		cb_info_remind
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean is_check) {
						if (is_check) {
							JPushInterface
									.resumePush(getApplicationContext());
						} else {
							JPushInterface.stopPush(getApplicationContext());
						}
						CacheUtils.putBoolean(context, "", is_check);
					}
				});

	}

}
