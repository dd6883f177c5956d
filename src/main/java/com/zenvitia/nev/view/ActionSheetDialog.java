/*
 * Builds a bottom sheet in stages. builder inflates view_action_sheet and creates the Dialog, the
 * setters configure it, addSheetItem only records entries, and show turns the recorded entries
 * into rows before displaying. setTitle, setCancelable, setCanceledOnTouchOutside and show all use
 * objects created in builder, so builder must be called first.
 */
package com.zenvitia.nev.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitia.nev.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择框：标题、若干选项、取消。
 * 点击选项先关闭对话框，再以选项序号调用监听；序号从1开始（第一个选项为1）。
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private TextView tv_sheet_title;
	private LinearLayout ll_sheet_content;
	/**
	 * Entries are kept in insertion order; each entry's position plus one becomes the index passed
	 * to its listener.
	 */
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_action_sheet, null);
		tv_sheet_title = (TextView) view.findViewById(R.id.tv_sheet_title);
		ll_sheet_content = (LinearLayout) view.findViewById(R.id.ll_sheet_content);
		TextView tv_sheet_cancel = (TextView) view.findViewById(R.id.tv_sheet_cancel);
		tv_sheet_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses the dialog; no item listener is called.
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.CustomDialogStyle);
		dialog.setContentView(view);
		// 显示在屏幕底部，宽度占满
		Window window = dialog.getWindow();
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// Making the title visible also makes show draw a separator above the first item.
		tv_sheet_title.setVisibility(View.VISIBLE);
		tv_sheet_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 添加一个选项
	 * @param strItem 选项文字
	 * @param color 文字颜色
	 * @param listener 点击时调用，参数为选项序号（从1开始）
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	/**
	 * 按添加顺序生成选项
	 */
	private void setSheetItems() {
		// 45dp converted to pixels; at density 1.5 that is 67.5, truncated to 67.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				45, context.getResources().getDisplayMetrics());
		// Counts from 1 so index can go straight to the listener; the list itself is read at i -
		// 1.
		for (int i = 1; i <= sheetItemList.size(); i++) {
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i - 1);

			// 分隔线：选项之间，以及标题和第一个选项之间
			if (i > 1 || tv_sheet_title.getVisibility() == View.VISIBLE) {
				// With a visible title and three items, a line goes above each of the three; when
				// the title is not visible, the line above the first item is left out.
				View line = new View(context);
				line.setBackgroundColor(Color.parseColor("#D0D0D0"));
				// A height of 1 is in raw pixels, so the line stays one pixel thick at any
				// density.
				ll_sheet_content.addView(line, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}

			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundColor(Color.WHITE);
			// The enum holds a #RRGGBB string, which Color.parseColor turns into an int.
			textView.setTextColor(Color.parseColor(sheetItem.color.getName()));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// index and sheetItem are per-iteration finals, so each row reports its own
					// number and listener.
					sheetItem.itemClickListener.onClick(index);
				}
			});
			ll_sheet_content.addView(textView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		/**
		 * @param which 选项序号，从1开始
		 */
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color,
				OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		/**
		 * Blue is the only color; its value is parsed as a hex color string.
		 */
		Blue("#037BFF");

		private String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
