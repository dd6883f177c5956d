/*
 * Shows the vehicle-delivery requirements screen with its navigation title and starts with the
 * rb_bottom_zcfh radio button checked.
 */
package com.zenvitia.nev.activity.zcfh;

import android.os.Bundle;
import android.widget.RadioButton;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class VehicleDeliveryBilateralInfoActivity extends BaseActivity {
	@ViewInject(R.id.rb_bottom_zcfh)
	private RadioButton rbBoottomZcfh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_delivery_bilateral_requirements);
		// The radio button field stays null until injection, so this call has to come before the
		// setChecked call below.
		ViewUtils.inject(this);// 这句话一定不能放下面啊
		initNavigationTitle(
				context.getString(R.string.title_activity_vehicle_delivery_zcfh),
				false);
		rbBoottomZcfh.setChecked(true);
	}
}
