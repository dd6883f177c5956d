/*
 * Builds a confirm dialog from a custom layout. builder() inflates the view, wires both buttons to
 * plain dismissal and creates the Dialog. The setters then change the texts and replace the button
 * listeners, and show() displays it. builder() must run before any setter or show(), because it
 * assigns every view field and the dialog they use.
 */
package com.zenvitia.nev.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenvitia.nev.R;

/**
 * 确认对话框（不是android.app.AlertDialog）：
 * new AlertDialog(context).builder().setTitle(..).setMsg(..)
 * .setPositiveButton(..).setNegativeButton(..).show();
 * 点击按钮先关闭对话框，再调用该按钮的监听
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView tv_alert_title;
	private TextView tv_alert_msg;
	private Button btn_alert_pos;
	private Button btn_alert_neg;

	public AlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Each call inflates a fresh view and replaces the dialog, so a second call drops titles and
	 * listeners set earlier.
	 */
	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alert_dialog, null);
		tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
		tv_alert_msg = (TextView) view.findViewById(R.id.tv_alert_msg);
		btn_alert_pos = (Button) view.findViewById(R.id.btn_alert_pos);
		btn_alert_neg = (Button) view.findViewById(R.id.btn_alert_neg);

		// 未设置监听的按钮只关闭对话框
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		btn_alert_pos.setOnClickListener(dismiss);
		btn_alert_neg.setOnClickListener(dismiss);

		// The 85% width is applied through the content view's layout params, and the height
		// follows the content; on a 1080-pixel-wide screen, 1080 * 0.85 = 918.0, which is cast to
		// 918 px.
		dialog = new Dialog(context, R.style.CustomDialogStyle);
		// 宽度为屏幕的85%
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		dialog.setContentView(view, new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		tv_alert_title.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		tv_alert_msg.setText(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text,
			final View.OnClickListener listener) {
		setButton(btn_alert_pos, text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text,
			final View.OnClickListener listener) {
		setButton(btn_alert_neg, text, listener);
		return this;
	}

	/** 点击按钮先关闭对话框，再调用监听 */
	private void setButton(Button button, String text,
			final View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the dialog is already closed when the listener runs, for
				// example when the listener starts another screen.
				dialog.dismiss();
				listener.onClick(v);
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
