/*
 * Shows four ExpressFragment tabs in content_express, built with newInstance arguments "1" to "4"
 * for the accept, deliver, finish and cancel tabs. setTabSelection hides every fragment created so
 * far, then adds the chosen one on first use or shows it again. onCreate opens tab 0 once the
 * fragment manager is set. setNull clears one cached reference, so the next selection of that tab
 * creates and adds a fresh instance.
 */
package com.zenvitia.nev.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.zenvitia.nev.R;
import com.zenvitia.nev.fragment.ExpressFragment;

/**
 * 我的物流Activity
 *
 */
public class MyExpressActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	
	private RadioGroup rg_my_express;
	
	/**
	 * All four share one class; only the argument passed to newInstance tells them apart.
	 */
	private ExpressFragment acceptFragment;
	private ExpressFragment deliverFragment;
	private ExpressFragment finishFragment;
	private ExpressFragment cancelFragment;
	
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_express);
		initNavigationTitle("我的物流", true);
		
		rg_my_express = (RadioGroup) findViewById(R.id.rg_my_express);
		rg_my_express.setOnCheckedChangeListener(this);
		
		fragmentManager = getSupportFragmentManager();
		// Runs after fragmentManager is assigned, because setTabSelection begins a transaction on
		// it.
		setTabSelection(0);
	}
	
	public void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		// Each case adds its fragment once; later selections only show it, so its loaded state
		// survives tab switches.
		switch (index) {
		case 0:
			if (acceptFragment == null) {
				acceptFragment = ExpressFragment.newInstance("1");
				transaction.add(R.id.content_express, acceptFragment);
			} else {
				transaction.show(acceptFragment);
			}
			
			break;

		case 1:
			
			if (deliverFragment == null) {
				deliverFragment = ExpressFragment.newInstance("2");
				transaction.add(R.id.content_express, deliverFragment);
			} else {
				transaction.show(deliverFragment);
			}
			
			break;

		case 2:
			if (finishFragment == null) {
				finishFragment = ExpressFragment.newInstance("3");

				transaction.add(R.id.content_express, finishFragment);
			} else {
				transaction.show(finishFragment);
			}
			
			
			break;
			
		case 3:
			if (cancelFragment == null) {
				cancelFragment = ExpressFragment.newInstance("4");

				transaction.add(R.id.content_express, cancelFragment);
			} else {
				transaction.show(cancelFragment);
			}
			
			
			break;
		}
		// Allows the commit after state is saved, so this hide/show change may be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (acceptFragment != null) {
			transaction.hide(acceptFragment);
		}
		if (deliverFragment != null) {
			transaction.hide(deliverFragment);
		}
		if (finishFragment != null) {
			transaction.hide(finishFragment);
		}
		
		if(cancelFragment!=null){
			transaction.hide(cancelFragment);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio button id to the index setTabSelection expects; an unmatched id changes
		// nothing.
		switch (checkedId) {
		case R.id.rb_accept:
			setTabSelection(0);
			break;

		case R.id.rb_deliver:
			setTabSelection(1);
			break;

		case R.id.rb_finish:
			setTabSelection(2);
			break;
			
		case R.id.rb_cancel:
			setTabSelection(3);
			break;
		}

	}
	
	/***
	 * 将对象置为null
	 */
	public void setNull(int whichFragment){

		// Indices match setTabSelection: 0 accept, 1 deliver, 2 finish, 3 cancel; any other value
		// changes nothing.
		switch (whichFragment) {
		case 0:
			
			acceptFragment = null;
			
			break;

		case 1:
			
			deliverFragment = null;
			
			break;
			
		case 2:
			
			finishFragment = null;
			
			break;
			
		case 3:
			
			cancelFragment = null;
			
			break;
		}
		
	}

}
