/*
 * Shows a single message and lets the user delete it. With an "id" extra it loads the message by
 * id; otherwise it shows the "info" extra directly. The title bar's right action opens a
 * confirmation dialog, and confirming sends a GET delete. On success the message id goes back
 * under "mid" so the list screen can drop the entry.
 */
package com.zenvitia.nev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvitia.nev.R;
import com.zenvitia.nev.inter.OnClickRightTV;
import com.zenvitia.nev.module.Info;
import com.zenvitia.nev.thread.RequestGetThread;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.ParamsUtils;
import com.zenvitia.nev.util.ToastUtil;
import com.zenvitia.nev.view.AlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class InfoDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_info_detail)
	TextView tv_info_detail;

	/**
	 * In id mode this starts as a placeholder holding only the id, so a delete works even before
	 * the detail reply arrives.
	 */
	Info info;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_detail);
		ViewUtils.inject(context);
		initNavigationTitleAndRightTV("消息详情", true, "删除", new OnClickRightTV() {
			
			@Override
			public void click() {
				new AlertDialog(context)
				.builder().setTitle("删除消息")
				.setMsg("该条消息将从您的消息列表删除，确定删除？")
				.setPositiveButton("确认删除", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delInfo(info.getId());
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		});
		id = getIntent().getStringExtra("id");
		// An empty or missing "id" selects the mode that uses the passed Info without a network
		// call.
		if(TextUtils.isEmpty(id)){
			info = (Info) getIntent()
					.getSerializableExtra("info");
			if (info != null) {
				// Two tab characters indent the first line of the text.
				tv_info_detail.setText("\t\t" + info.getMessageContent());
			}
		}else{
			// 详情返回前也能按id删除
			info = new Info();
			info.setId(id);
			getInfoDetail(id);
		}
		
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10340:
				String json = (String) msg.obj;
				String result = JsonUtils.parseJson(context, json);
				if (!TextUtils.isEmpty(result)) {
					// Replaces the placeholder with the full parsed message.
					info = JSON.parseObject(result, Info.class);
					if (info != null) {
						tv_info_detail.setText("\t\t" + info.getMessageContent());
					}
				}
				break;
			case 10389:
				String json2 = (String) msg.obj;
				String result2 = JsonUtils.parseJson(context, json2);
				if (!TextUtils.isEmpty(result2)) {
					ToastUtil.toast(context, "删除消息成功");
					Intent data = new Intent();
					data.putExtra("mid", info.getId());
					// InfoCenterActivity checks only that data is non-null, not the result code,
					// so the "mid" extra is what triggers removal there.
					setResult(0, data);
					finish();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 删除消息
	 * 
	 * @param mid
	 */
	private void delInfo(String mid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", mid);
		String url = "http://203.0.113.10:81/index.php?m=User&a=delMessage"
				+ ParamsUtils.jointParams(map);
		RequestGetThread prt = new RequestGetThread(context, handler, url,
				loadDialog, 10389);
		prt.excute();

	}

	/**
	 * Code 10340 routes the reply to the branch that fills the text view.
	 */
	private void getInfoDetail(String mid) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", mid);
		String url = "http://203.0.113.10:81/index.php?m=User&a=getMessage"
				+ ParamsUtils.jointParams(map);
		RequestGetThread prt = new RequestGetThread(context, handler, url,
				loadDialog, 10340);
		prt.excute();

	}

}
