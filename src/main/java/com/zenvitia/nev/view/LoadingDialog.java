/*
 * Sets the layout in the constructor, so the message view can be looked up and filled before the
 * dialog is shown.
 */
package com.zenvitia.nev.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zenvitia.nev.R;

/**
 * 网络请求时显示的加载对话框：转圈加提示文字，点击外部不关闭
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message, int theme) {
		super(context, theme);
		setContentView(R.layout.view_loading_dialog);
		TextView tv_loading_msg = (TextView) findViewById(R.id.tv_loading_msg);
		tv_loading_msg.setText(message);
		setCanceledOnTouchOutside(false);
	}
}
