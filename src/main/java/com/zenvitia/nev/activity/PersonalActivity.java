/*
 * Personal center menu: onCreate binds the row views by xUtils injection after setContentView and
 * registers this activity as their click listener. onClick starts the screen for the tapped row
 * through an explicit Intent.
 */
package com.zenvitia.nev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.zcfh.MyCargoActivityTest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 个人中心界面
 *
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.rl_personal_info)
    RelativeLayout rl_personal_info;

	@ViewInject(R.id.rl_goods)
	RelativeLayout rl_goods;
	
	@ViewInject(R.id.rl_express)
	RelativeLayout rl_express;
	
	@ViewInject(R.id.rl_info)
	RelativeLayout rl_info;

    // 地址
    @ViewInject(R.id.rl_address)
    RelativeLayout rl_address;
	
	@ViewInject(R.id.rl_setting)
	RelativeLayout rl_setting;
	
	@ViewInject(R.id.rl_share)
	RelativeLayout rl_share;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		// Must follow setContentView; the injected fields are null until it runs, and the listener
		// calls below would throw.
		ViewUtils.inject(this);

		rl_goods.setOnClickListener(this);
		rl_express.setOnClickListener(this);		
		rl_info.setOnClickListener(this);		
		rl_address.setOnClickListener(this);		
		rl_setting.setOnClickListener(this);
		rl_share.setOnClickListener(this);

        rl_personal_info.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Each case starts its activity without extras; an id with no case reaches default and
		// does nothing.
		switch (v.getId()) {
	
        case R.id.rl_personal_info:
            Intent intent = new Intent(this, UserInfoActivity.class);
            startActivity(intent);
            break;
            
		case R.id.rl_goods:
			Intent cargoIntent = new Intent(context, MyCargoActivityTest.class);
			startActivity(cargoIntent);
			break;
			
		case R.id.rl_express:
			// MyExpressActivity opens on its accept tab, since its onCreate selects tab 0.
			Intent expressIntent = new Intent(context, MyExpressActivity.class);
			startActivity(expressIntent);
			break;
			
		case R.id.rl_info:
			Intent infoIntent = new Intent(context, InfoCenterActivity.class);
			startActivity(infoIntent);
			break;
			
        case R.id.rl_address:
            Intent addressIntent = new Intent(this, AddressActivity.class);
            startActivity(addressIntent);
            break;

		case R.id.rl_setting:
			Intent settingIntent = new Intent(this, SettintActivity.class);
			startActivity(settingIntent);
			break;

		default:
			break;
		}
		
	}

}
