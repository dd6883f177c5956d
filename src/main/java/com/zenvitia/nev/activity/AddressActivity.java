/*
 * Shows the user's saved addresses and lets them add, edit, delete and mark a default one. The
 * list is fetched by a GET request keyed on the cached uid, parsed into the list field and shown
 * by AddressAdapter. The adapter reads that field on every call, so changing or replacing it and
 * then calling setAddrAdapter refreshes the screen. Adding and editing happen in
 * AddAddressActivity, whose result code (10389 new, 10340 edited) decides whether onActivityResult
 * appends or replaces an entry. Deleting asks for confirmation, stores the row in del_position and
 * removes it only after the server's reply reaches the handler.
 */
package com.zenvitia.nev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvitia.nev.R;
import com.zenvitia.nev.inter.OnClickRightTV;
import com.zenvitia.nev.module.Address;
import com.zenvitia.nev.thread.RequestGetThread;
import com.zenvitia.nev.util.CacheUtils;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.ParamsUtils;
import com.zenvitia.nev.view.AlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址管理
 */
public class AddressActivity extends BaseActivity {

	@ViewInject(R.id.lv_address)
	ListView lv_address;

	AddressAdapter adapter;
	/**
	 * Shared by the adapter, onActivityResult and the network handler. The fetch replaces the
	 * whole list object rather than filling this one.
	 */
	List<Address> list = new ArrayList<Address>();
	/**
	 * Set just before a delete request is sent, so the handler knows which row to drop when the
	 * reply arrives.
	 */
	private int del_position = -1; // 待删除地址在列表中的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		ViewUtils.inject(this);
		initNavigationTitleAndRightTV("地址管理", true, "新建地址",
				new OnClickRightTV() {

					@Override
					public void click() {
						Intent intent = new Intent(context,
								AddAddressActivity.class);
						// The request code is 0 for both create and edit; onActivityResult looks
						// only at the result code.
						startActivityForResult(intent, 0);
					}
				});

		getAddress(); // 获取地址列表
	}

	/**
	 * 获取地址列表
	 */
	private void getAddress() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", CacheUtils.getString(context, "uid", ""));

		String url = "http://203.0.113.10:81/index.php?m=User&a=address"
				+ ParamsUtils.jointParams(map);
		RequestGetThread prt = new RequestGetThread(context, handler, url,
				loadDialog, 10389, 20389);
		prt.excute();
	}

	private void setAddrAdapter() {
		// The adapter is created once. Later calls only notify it, which works because it reads
		// the list field on every call.
		if (adapter == null) {
			adapter = new AddressAdapter();
			lv_address.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// If no intent comes back, as when AddAddressActivity closes without calling setResult,
		// the list stays unchanged.
		if (intent != null) {
			if (resultCode == 10389) {// 获取添加地址信息
				Address addr = (Address) intent
						.getSerializableExtra("address");
				list.add(addr);
				setAddrAdapter();
			} else if (resultCode == 10340) { // 修改地址信息
				Address addr = (Address) intent
						.getSerializableExtra("address");
				// 替换list中对应的地址
				int index = -1;
				// Matching by address id keeps the edited entry in its place. With ids a1, a2, a3
				// and a2 edited, index is 1, and the old object at 1 is replaced by the new one.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getId().equals(addr.getId())) {
						index = i;
						break;
					}
				}
				if (index != -1) { // 找到要修改的位置 并修改
					list.remove(index);
					list.add(index, addr);
				}
				setAddrAdapter();
			}
		}
	}

	/**
	 * 删除地址
	 * 
	 * @param aid 地址ID
	 */
	private void delAddress(String aid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", aid);

		String url = "http://203.0.113.10:81/index.php?m=User&a=delAddress"
				+ ParamsUtils.jointParams(map);
		RequestGetThread prt = new RequestGetThread(context, handler, url,
				loadDialog, 10340);
		prt.excute();
	}

	/**
	 * 设置默认地址
	 * 
	 * @param aid
	 */
	private void setAddress(String aid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", aid);

		String url = "http://203.0.113.10:81/index.php?m=User&a=setAddress"
				+ ParamsUtils.jointParams(map);
		// The handler has no case for 10342, so the reply does not change the list. The local
		// default flag was already set in the checkbox listener.
		RequestGetThread prt = new RequestGetThread(context, handler, url,
				10342);
		prt.excute();
	}
	
	/**
	 * 取消默认地址
	 * 
	 * @param aid
	 */
	private void cancelAddress(String aid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", aid);

		String url = "http://203.0.113.10:81/index.php?m=User&a=unsetAddress"
				+ ParamsUtils.jointParams(map);
		RequestGetThread prt = new RequestGetThread(context, handler, url,
				10342);
		prt.excute();
	}

	class AddressAdapter extends BaseAdapter {
		// 视图容器
		private LayoutInflater mInflater = LayoutInflater.from(context);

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
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder = null;
			// Rows are recycled: each new row looks up its views once and keeps them in a
			// ViewHolder tag. Texts and listeners are set again on every call, so a reused row
			// never keeps another position's handlers.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				// 通过LayoutInflater实例化布局
				convertView = mInflater.inflate(R.layout.item_address_manage,
						parent, false);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.phone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				viewHolder.addr = (TextView) convertView
						.findViewById(R.id.tv_addr);
				viewHolder.isDefault = (CheckBox) convertView
						.findViewById(R.id.cb_isdefault);
				viewHolder.btn_addr_update = (Button) convertView
						.findViewById(R.id.btn_addr_update);
				viewHolder.btn_addr_delete = (Button) convertView
						.findViewById(R.id.btn_addr_delete);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final Address address = list.get(position);
			viewHolder.name.setText("联系人姓名："+address.getName());
			viewHolder.phone.setText("联系人电话："+address.getPhone());
			viewHolder.addr.setText("联系人详细地址："+address.getAddress());
			// 设置选中状态
			viewHolder.isDefault.setChecked("1".equals(address.getIsDefault()));
			//设置选中事件
			viewHolder.isDefault.setOnClickListener(new android.view.View.OnClickListener(){

				@Override
				public void onClick(View v) {
					boolean isChecked = ((CheckBox) v).isChecked();
					int index = -1; // 保存选中地址的索引
					// Checking a row makes it the only default in the local list. With three rows
					// and position 2 tapped, the flags become "0", "0", "1" and index is 2, which
					// triggers setAddress below.
					if (isChecked) {
						for (int i = 0; i < list.size(); i++) {
							System.out.println("i = " + i + " position = " + position);
							if (i == position){
								list.get(i).setIsDefault("1");
								index = i;
							}else{
								list.get(i).setIsDefault("0");
							}
						}
					} else {
						// Unchecking clears only this row and sends the unset request. index stays
						// -1, so setAddress is skipped.
						list.get(position).setIsDefault("0"); // 取消该条地址的默认状态
						//取消默认地址
						cancelAddress(address.getId());
					}
				adapter.notifyDataSetChanged();
				if(index != -1){
					//设置默认地址
					setAddress(address.getId()); 
				} 
				}
			});
			//修改地址信息按钮
			viewHolder.btn_addr_update.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					//修改地址
					Address addr = list.get(position);
					Intent intent = new Intent(context, AddAddressActivity.class);
					intent.putExtra("address", addr);
					startActivityForResult(intent, 0);
				}
			});
			viewHolder.btn_addr_delete.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					new AlertDialog(context)
					.builder()
					.setTitle("删除地址")
					.setMsg("该条地址将从您的地址管理列表删除，确定删除？")
					.setPositiveButton("确认删除", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The position is stored only on confirmation, so cancelling
									// the dialog leaves del_position unchanged.
									del_position = position;
									delAddress(address.getId());
								}
							})
					.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}

							}).show();
				}
			});
			
			return convertView;
		}

	}

	static class ViewHolder {
		TextView name;
		TextView phone;
		TextView addr;
		CheckBox isDefault;
		Button btn_addr_update;
		Button btn_addr_delete;
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10389: // 获取地址管理中的地址列表
				String json = (String) msg.obj;
				String result = JsonUtils.parseJson(context, json);
				// A result of "00" is skipped just like an empty one, leaving the current list in
				// place.
				if (!TextUtils.isEmpty(result) && !"00".equals(result)) {

					list = JSON.parseArray(result, Address.class);
					setAddrAdapter();
				}
				break;
			case 10340: // 删除地址请求
				json = (String) msg.obj;
				result = JsonUtils.parseJson(context, json);
				if (!TextUtils.isEmpty(result)) { // 删除地址成功
				// 直接删除地址列表

					if (del_position != -1) {
						// The row is removed by its stored position, not by id, so the list must
						// keep its order between confirming and the reply.
						list.remove(del_position);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};
}
