/*
 * Runs the first-launch guide: creating the screen immediately stores is_first_enter as false, so
 * the guide counts as seen even if the user never taps enter; the enter button opens
 * LoginActivity.
 */
package com.zenvitia.nev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvitia.nev.R;
import com.zenvitia.nev.util.CacheUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 引导页：首次启动时显示，显示即记为已完成首次启动
 */
public class GuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Binds the @OnClick handler below; without it the enter button does nothing.
		ViewUtils.inject(this);
		CacheUtils.putBoolean(context, "is_first_enter", false);
	}

	@OnClick(R.id.btn_guide_enter)
	private void btnEnterOnClick(View v) {
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
		// Finishing takes the guide off the back stack, so Back from the login screen does not
		// return here.
		finish();
	}
}
