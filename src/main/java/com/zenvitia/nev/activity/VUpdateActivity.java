/*
 * Shows the installed app's version name, read from the package manager, under a navigation title.
 */
package com.zenvitia.nev.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvitia.nev.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 版本更新：显示当前安装的版本
 */
public class VUpdateActivity extends BaseActivity {

	@ViewInject(R.id.tv_version)
	TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v_update);
		ViewUtils.inject(this);
		initNavigationTitle("版本更新", true);
		// Looking up the app's own package normally succeeds; if it throws, the trace is printed
		// and tv_version keeps whatever text the layout gave it.
		try {
			String versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			tv_version.setText("当前版本：" + versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
