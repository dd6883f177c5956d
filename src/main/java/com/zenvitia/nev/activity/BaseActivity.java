/*
 * Base screen that the other activities extend. onCreate hides the title bar, registers the
 * activity with ActivityCollector, and builds a loading dialog and a bitmap helper for subclasses;
 * onDestroy removes the registration. onResume and onPause pass lifecycle events to JPush. The
 * navigation helpers look views up by id, so a subclass must call setContentView before using
 * them.
 */
package com.zenvitia.nev.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenvitia.nev.R;
import com.zenvitia.nev.inter.OnClickRightTV;
import com.zenvitia.nev.util.ActivityCollector;
import com.zenvitia.nev.util.BitUtils;
import com.zenvitia.nev.view.LoadingDialog;
import com.lidroid.xutils.BitmapUtils;

public class BaseActivity extends FragmentActivity {

	protected Activity context ;
	protected LoadingDialog loadDialog;
	BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set. That holds here because
		// subclasses call setContentView only after super.onCreate returns.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//Activity隐藏标题栏
		ActivityCollector.addActivity(this);
		context = this;
		// Subclasses hand this dialog to their request threads, so one dialog instance serves
		// every request from the screen.
		loadDialog = new LoadingDialog(context, "请稍等...", R.style.CustomDialogStyle);
		bitmapUtils = BitUtils.getBitmapUtils(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	protected void initNavigationTitle(String title,boolean isShowBack) {
		initTitle(title,isShowBack);
	}

	private void initTitle (String title,boolean isShowBack){
		ImageView backView = (ImageView) findViewById(R.id.nav_back);
		// The back arrow always gets a finish listener. Hiding it below only changes visibility.
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (!isShowBack) {
			backView.setVisibility(View.GONE);
		}

		TextView titleView = (TextView) findViewById(R.id.nav_title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * 初始化导航标题和右侧文字按钮
	 */
	protected void initNavigationTitleAndRightTV(String title,boolean isShowBack,String rightText,final OnClickRightTV right) {
		initTitle(title,isShowBack);

		// The right text view is made visible on every call. Its text and click handler are set
		// only when rightText is non-empty.
		TextView rightTv = (TextView) findViewById(R.id.nav_tv_right);
		rightTv.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(rightText)) {
			rightTv.setText(rightText);
			rightTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					right.click();
				}
			});

		}


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		ActivityCollector.removeActivity(this);
	}

}
