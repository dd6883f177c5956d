/*
 * Shows the about page: onCreate sets the activity_about_us layout and a navigation title through
 * the base activity.
 */
package com.zenvitia.nev.activity;

import android.os.Bundle;

import com.zenvitia.nev.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initNavigationTitle("关于我们", true);
	}
}
