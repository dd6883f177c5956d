/*
 * Lists the user's messages. onCreate fetches them with a GET, and the handler parses the JSON
 * array into the list field, which InfoAdapter reads directly. Tapping a row opens
 * InfoDetailActivity for a result. When that screen returns a "mid" extra, the matching entry is
 * removed and the list redrawn. Because the handler replaces the list reference, setInfoAdapter or
 * notifyDataSetChanged must follow any change for the rows to update.
 */
package com.zenvitia.nev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvitia.nev.R;
import com.zenvitia.nev.module.Info;
import com.zenvitia.nev.thread.RequestGetThread;
import com.zenvitia.nev.util.CacheUtils;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.NubmerUtils;
import com.zenvitia.nev.util.ParamsUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoCenterActivity extends BaseActivity {
	@ViewInject(R.id.lv_info)
	ListView lv_info;

	InfoAdapter adapter;
	/**
	 * The adapter reads this field rather than holding its own copy, so reassigning it here is
	 * enough once the adapter is notified.
	 */
	List<Info> list = new ArrayList<Info>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_center);
		ViewUtils.inject(context);
		initNavigationTitle("消息中心", true);

		lv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The whole Info is passed as an extra, so the detail screen can show it without
				// another request.
				Info info = (Info) adapter.getItem(position);
				Intent intent = new Intent(context, InfoDetailActivity.class);
				intent.putExtra("info", info);
				startActivityForResult(intent, 0);
			}
		});

		getInfo();
	}

	/**
	 * The first call creates and attaches the adapter. Later calls only notify it, which works
	 * because getCount and getView always read the current list field.
	 */
	private void setInfoAdapter() {
		if (adapter == null) {
			adapter = new InfoAdapter();
			lv_info.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	class InfoAdapter extends BaseAdapter {

		LayoutInflater mInflater = LayoutInflater.from(context);

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so nothing here may rely on stable item ids.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated and their child views looked up only for a fresh view. Recycled
			// views reuse the holder stored in their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_info, parent,
						false);
				viewHolder.iv_info_type = (ImageView) convertView
						.findViewById(R.id.iv_info_type);
				viewHolder.tv_info_type = (TextView) convertView
						.findViewById(R.id.tv_info_type);
				viewHolder.tv_info_time = (TextView) convertView
						.findViewById(R.id.tv_info_time);
				viewHolder.tv_info_content = (TextView) convertView
						.findViewById(R.id.tv_info_content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			Info info = list.get(position);
			// Every row gets the same system-message icon and label; only the time and content
			// vary per item.
			viewHolder.iv_info_type.setImageResource(R.drawable.info_system);
			viewHolder.tv_info_type.setText("系统消息");
			viewHolder.tv_info_time.setText(NubmerUtils.formatDate(info.getCreateTime()));
			viewHolder.tv_info_content.setText(info.getMessageContent());

			return convertView;
		}

	}

	static class ViewHolder {
		ImageView iv_info_type;
		TextView tv_info_type;
		TextView tv_info_time;
		TextView tv_info_content;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10389:
				String json = (String) msg.obj;
				String result = JsonUtils.parseJson(context, json);
				// An empty or "00" result leaves the previous list and adapter untouched.
				if (!TextUtils.isEmpty(result) && !"00".equals(result)) {
					list = JSON.parseArray(result, Info.class);
					setInfoAdapter();
				}
				break;
			default:
				break;
			}
		};
	};

	private void getInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", CacheUtils.getString(context, "uid", ""));
		String url = "http://203.0.113.10:81/index.php?m=User&a=message"
				+ ParamsUtils.jointParams(map);
		RequestGetThread prt = new RequestGetThread(context, handler, url,
				loadDialog, 10389);
		prt.excute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data is null when the detail screen closes without a result, as on back navigation, so
		// nothing is removed then.
		if (data != null) {
			String mid = data.getStringExtra("mid");
			// Uses a linear search by id; only the first match is dropped. The list is redrawn
			// even when no id matches.
			int index = -1;
			for (int i = 0; i < list.size(); i++) {
				if (mid.equals(list.get(i).getId())) {
					index = i;
					break;
				}
			}
			if (index != -1)
				list.remove(index);
			adapter.notifyDataSetChanged();
		}
	}

}
