/*
 * Shows the user agreement page by setting the activity_protocol layout and a navigation title
 * through the base activity.
 */
package com.zenvitia.nev.activity;

import android.os.Bundle;

import com.zenvitia.nev.R;

/**
 * 用户协议
 */
public class ProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		initNavigationTitle("用户协议", true);
	}
}
