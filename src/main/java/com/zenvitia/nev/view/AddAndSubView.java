/*
 * Counter widget: plus and minus buttons step an integer by one between the min and max bounds,
 * showing it in the label and exposing it via getNumber.
 */
package com.zenvitia.nev.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitia.nev.R;
import com.zenvitia.nev.util.LogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AddAndSubView extends LinearLayout{
	
	@ViewInject(R.id.btn_add_asview)
	private Button btnAdd;
	@ViewInject(R.id.btn_sub_asview)
	private Button btnSub;
	@ViewInject(R.id.tv_counter_asview)
	private TextView tvCounter;
	private int number;
	private int maxNumber = 99;
	private int minNumber = 1;
	
	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_add_and_sub, this);
		// Must follow the inflate so the annotated fields and click handlers bind to the inflated
		// views; before it, tvCounter is null.
		ViewUtils.inject(this);
		number = 1;
		tvCounter.setText(Integer.toString(number));
	}
	
	@OnClick(R.id.btn_add_asview)
	private void btnAddOnClick(View view) {
		// The strict check keeps number at or below max: at 99 with max 99, a click only logs.
		if (number < maxNumber) {
			number ++;
			tvCounter.setText(Integer.toString(number));
		}
		LogUtil.d("AddAndSubView", "Add -> onClick !");
	}
	
	@OnClick(R.id.btn_sub_asview)
	private void btnSubOnClick(View view) {
		// Same guard at the lower bound: at 1 with min 1, nothing changes.
		if (number > minNumber) {
			number --;
			tvCounter.setText(Integer.toString(number));
		}
		LogUtil.d("AddAndSubView", "Sub -> onClick !");
	}
	
	public int getNumber() {
		return number;
	}
	
	/**
	 * Only gates later clicks; the current number and label are left as they are.
	 */
	public void setMaxNumber(int value) {
		maxNumber = value;
	}
	
	public int getMaxNumber() {
		return maxNumber;
	}
	
	public void setMinNumber(int value) {
		minNumber = value;
	}
	
	public int getMinNumber() {
		return minNumber;
	}
}
